/*
 * Persists queued events to one private app file as a Java-serialized PersistedEvents object,
 * whose file name comes from SdkConfig.lookupString. A save reads what is already stored, appends
 * the queue's events and writes everything back, so stored events build up across saves until a
 * load. Each load deletes the file, so the events it returns live only in memory until they are
 * saved again. saveEvents and loadEvents synchronize on the class, so a save's read and write
 * cannot interleave with another load.
 */
package app.analytics.events;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Java类EventStorage , 包名为 app.analytics.events
 */
@SuppressLint({"DefaultLocale"})
public class EventStorage {

    public static synchronized void saveEvents(Context context, EventQueue eventQueue) {
        // Only the events list is checked, so a queue holding nothing but pending events is not
        // saved.
        if (eventQueue.getEventCount() <= 0) {
            return;
        }
        // The load must come first because it deletes the file. The write below then recreates the
        // file with the old and new events together.
        PersistedEvents localEvents = loadEvents(context);
        // getAllEvents includes the pending batch, so events still being uploaded are stored as
        // well.
        List<Event> toStoreEvents = eventQueue.getAllEvents();
        localEvents.addEvents(toStoreEvents);
        writeEvents(context, localEvents);
    }

    // the stored file is removed once it has been read, whatever the outcome
    public static synchronized PersistedEvents loadEvents(Context context) {
        PersistedEvents events;
        ObjectInputStream ois = null;
        try {
            try {
                ois = new ObjectInputStream(new BufferedInputStream(context.openFileInput(SdkConfig.lookupString(7042))));
                // If the file holds another type, the cast fails with ClassCastException, and the
                // general catch below treats it as unreadable data.
                events = (PersistedEvents) ois.readObject();
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    context.getFileStreamPath(SdkConfig.lookupString(7042)).delete();
                    Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7031));
                } catch (Exception ex2) {
                    Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7017), ex2);
                }
            } catch (FileNotFoundException e) {
                // A missing file is not an error. The result is empty and no error is logged.
                events = new PersistedEvents();
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
                try {
                    context.getFileStreamPath(SdkConfig.lookupString(7042)).delete();
                    Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7031));
                } catch (Exception ex4) {
                    Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7017), ex4);
                }
            } catch (Exception e2) {
                // Any other failure, such as corrupt data, is logged and also gives an empty
                // result. The file is still deleted so the same data is not read again.
                Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7037), e2);
                events = new PersistedEvents();
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception ex5) {
                        ex5.printStackTrace();
                    }
                }
                try {
                    context.getFileStreamPath(SdkConfig.lookupString(7042)).delete();
                    Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7031));
                } catch (Exception ex6) {
                    Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7017), ex6);
                }
            }
            // readObject returns null if null was stored, and this replaces it so callers get a
            // non-null object.
            if (events == null) {
                events = new PersistedEvents();
            }
            Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7014), events.getEvents().size()));
        } catch (Throwable th) {
            // Reached by failures the inner catches do not absorb, such as an Error. The stream is
            // closed and the file deleted before the throwable propagates.
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception ex7) {
                    ex7.printStackTrace();
                }
            }
            try {
                context.getFileStreamPath(SdkConfig.lookupString(7042)).delete();
                Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7031));
            } catch (Exception ex8) {
                Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7017), ex8);
            }
            throw th;
        }
        return events;
    }

    public static void writeEvents(Context context, PersistedEvents events) {
        ObjectOutputStream oos = null;
        try {
            try {
                Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7035), events.getEvents().size()));
                // MODE_PRIVATE overwrites any existing file.
                oos = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput(SdkConfig.lookupString(7042), Context.MODE_PRIVATE)));
                oos.writeObject(events);
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // The file is deleted so a partly written object is not left for loadEvents; the
                // contents of this write are not kept on disk.
                Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7051), e);
                try {
                    context.getFileStreamPath(SdkConfig.lookupString(7042)).delete();
                    Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7003));
                } catch (Exception ex2) {
                }
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            // Reached only if handling the failure itself throws. The stream is closed and the
            // throwable rethrown.
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception ex4) {
                    ex4.printStackTrace();
                }
            }
            throw th;
        }
    }
}
