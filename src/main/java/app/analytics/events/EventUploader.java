/*
 * Runs uploads on a single-thread scheduled executor, so the tasks submitted here (enqueueing,
 * timed and forced flushes, persisting) run one at a time against the shared static queue. A new
 * event flushes at once when five are queued; otherwise it starts a 60-second timer flush if none
 * is waiting. Each flush pulls back events stored by EventStorage, builds a batch, sends it
 * through EventRequester, and then drops the sent events or returns them to the queue, depending
 * on the result.
 */
package app.analytics.events;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Java类EventUploader , 包名为 app.analytics.events
 */
@SuppressLint({"DefaultLocale"})
public class EventUploader {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    // persistAndReset replaces this after saving, so code must read the field each time rather
    // than keep an old instance.
    public static EventQueue queue = new EventQueue();
    // Counts executor tasks in progress. Each task submitted here increments it at the start and
    // decrements it at the end.
    public static int pendingCount = 0;
    public static final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            EventUploader.incrementPending();
            Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7020), EventUploader.queue.getEventCount()));
            Context context = Environment.getContext();
            // Cleared before flushing so the next enqueued event can schedule a new timer.
            EventUploader.scheduledTask = null;
            EventUploader.flush(context, Trigger.TIMER);
            EventUploader.decrementPending();
            Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7021), EventUploader.queue.getEventCount()));
        }
    };
    // Null means no timer flush is waiting; enqueueEvent schedules one only while it is null.
    public static ScheduledFuture scheduledTask = null;

    public enum ResultCode {
        SUCCESS,
        SERVER_ERROR,
        NO_CONNECTIVITY,
        UNKNOWN_ERROR,
        DATA_GET_BUT_EXCEPTION
    }

    public enum Trigger {
        EAGER_FLUSHING_EVENT,
        TIMER,
        EVENT_THRESHOLD
    }

    public static final class UploadResult {
        public Exception exception;
        public String details;
        public String responseBody;
        public int retryCount = 0;
        /**
         * Starts as SUCCESS, so uploadEvents treats a result as sent unless its status is set to
         * one of the four failure codes.
         */
        public ResultCode status = ResultCode.SUCCESS;

        public UploadResult() {
        }
    }

    public static void incrementPending() {
        pendingCount++;
    }

    public static void decrementPending() {
        pendingCount--;
    }

    public static void enqueueEvent(final Event event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                EventUploader.incrementPending();
                EventUploader.queue.addEvent(event);
                Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7005), event.getAction(), EventUploader.queue.getEventCount()));
                Context context = Environment.getContext();
                // With four events queued, the fifth makes the count 5 and flushes at once. A
                // first event with no timer waiting schedules a flush 60 seconds later instead. A
                // failed flush leaves the events queued, so each later event flushes again.
                if (EventUploader.queue.getEventCount() >= 5) {
                    EventUploader.flush(context, Trigger.EVENT_THRESHOLD);
                } else if (EventUploader.scheduledTask == null) {
                    EventUploader.scheduledTask = EventUploader.executor.schedule(EventUploader.flushTask, 60L, TimeUnit.SECONDS);
                }
                EventUploader.decrementPending();
                Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7045), event.getAction()));
            }
        });
    }

    public static void flushAsync(final Trigger trigger) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                EventUploader.incrementPending();
                Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7016), trigger));
                EventUploader.flush(Environment.getContext(), trigger);
                EventUploader.decrementPending();
                Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7007), trigger));
            }
        });
    }

    public static void persistAndReset() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                EventUploader.incrementPending();
                Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7034), EventUploader.queue.getEventCount()));
                EventStorage.saveEvents(Environment.getContext(), EventUploader.queue);
                // A fresh queue replaces the saved one so saved events are not also uploaded from
                // memory. A later flush reads them back from the file.
                EventUploader.queue = new EventQueue();
                EventUploader.decrementPending();
                Logger.log(SdkConfig.getTag(), String.format(SdkConfig.lookupString(7001), EventUploader.queue.getEventCount()));
            }
        });
    }

    public static void flush(Context context, Trigger trigger) {
        // Loading deletes the stored file, so its events now exist only in the queue. Restoring
        // before the count check lets stored events alone start an upload.
        PersistedEvents persisted = EventStorage.loadEvents(context);
        queue.restoreEvents(persisted);
        if (queue.getEventCount() <= 0) {
            Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7033));
            return;
        }
        try {
            uploadEvents(context, trigger, queue);
        } catch (Exception e) {
            // Upload exceptions are logged and not rethrown, so the calling task still reaches
            // decrementPending.
            Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7036), e);
        }
    }

    public static UploadResult uploadEvents(Context context, Trigger trigger, EventQueue eventQueue) {
        long nTimeStarted = System.currentTimeMillis();
        EventRequester requester = new EventRequester();
        // Moves every queued event into pending; the resetAfterSend calls below rely on this.
        EventBatch eventJsonPayload = eventQueue.buildPayload(context);
        EventRequester.RequestParams params = new EventRequester.RequestParams(eventJsonPayload.getMode(), true, eventJsonPayload.serialize());
        UploadResult result = sendRequest(context, trigger, requester, params, true);
        // These four statuses count as failure, NO_CONNECTIVITY among them: the batch never left.
        // Only SUCCESS takes the path below, which discards the sent events.
        if (result.status == ResultCode.SERVER_ERROR || result.status == ResultCode.NO_CONNECTIVITY || result.status == ResultCode.DATA_GET_BUT_EXCEPTION || result.status == ResultCode.UNKNOWN_ERROR) {
            // failed upload: the sent events go back into the queue
            eventQueue.resetAfterSend(true);
            Logger.logError(SdkConfig.getTag(), SdkConfig.lookupString(7004) + SdkConfig.lookupString(7010) + result.status + SdkConfig.lookupString(7018) + result.retryCount + SdkConfig.lookupString(7011) + result.details, result.exception);
            return result;
        }
        eventQueue.resetAfterSend(false);
        Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7039) + SdkConfig.lookupString(7030) + result.responseBody);
        return result;
    }

    public static UploadResult sendRequest(Context context, Trigger trigger, EventRequester eventRequester, EventRequester.RequestParams requestParams, boolean useParams) {
        Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7044) + trigger);
        String url = Environment.getServerUrl();
        // uploadEvents passes true, which sends the RequestParams object. The other branch logs
        // the params and data and sends only the data string.
        if (useParams) {
            return eventRequester.send(url, context, requestParams);
        }
        String params = requestParams.toString();
        String data = requestParams.getData();
        Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7046) + params);
        Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7048) + data);
        return eventRequester.sendData(url, context, data);
    }
}
