/*
 * Shows video entries from the billing view model in a three-column grid, with a hint view that
 * stands for "no products" and also gates pull-to-refresh. On creation it wires the views,
 * observes two LiveData flags and starts a product check, then opens a landing page picked by the
 * current strategy. A cell's item action plays that entry inline as a looping video. A cell click
 * hands the entry to removeRecord and then runs a purchase check by id. A successful purchase
 * check opens ChargingDetailActivity; a failed one shows a toast.
 */
package qgg.nb.charging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import app.api.model.EntryList;
import app.ui.BaseActivity;
import app.dialog.LoadingDialog;
import app.list.VideoListAdapter;
import app.billing.viewmodel.BillingViewModel;
import app.util.ResourceStrings;

import app.core.base.adapter.RecyclerAdapter;
import app.core.base.adapter.ViewHolder;
import app.core.strategy.model.Strategy;
import billing.manager.StrategyManager;

import qgg.nb.charging.R;
import qgg.nb.charging.view.SimpleJzPlayer;

public class MainActivity extends BaseActivity implements RecyclerAdapter.ItemClickListener, VideoListAdapter.ItemActionListener {

    public RecyclerView recyclerView;
    public TextView hintView;
    public SwipeRefreshLayout refreshLayout;

    public VideoListAdapter adapter;
    public LoadingDialog loadingDialog;

    public BillingViewModel viewModel;

    /**
     * Must run before observeData, because the observers use loadingDialog, refreshLayout,
     * hintView and adapter. The adapter is built on the list from viewModel.getRecords(), so
     * hideHint's adapter.refresh redraws from that list.
     */
    public final void initViews() {
        ResourceStrings.setTextFromResource(this, R.id.uuyufngeplzs, 0xD903);
        viewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        loadingDialog = LoadingDialog.createWithMessage(this, ResourceStrings.getString(0xD938));
        refreshLayout = findViewById(R.id.quflz);
        hintView = findViewById(R.id.wgxgkryj);
        hintView.setText(ResourceStrings.getString(0xD936));
        recyclerView = findViewById(R.id.tykxdrdxyhxh);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoListAdapter(this, R.layout.jcbnqmioexx, viewModel.getRecords());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);
        refreshLayout.setOnRefreshListener(() -> onRefreshRequested());
    }

    /**
     * Observers are registered before refreshData, so the result of the checkProducts call it
     * starts reaches onDataResult.
     */
    public final void observeData() {
        viewModel.getHasProducts().observe(this, this::onDataResult);
        viewModel.getHasPurchase().observe(this, this::onDetailResult);

        refreshData();
    }

    /**
     * Closes the dialog opened by loadAndShow. With false the user stays on this screen and sees a
     * toast; with true the detail screen opens.
     */
    private void onDetailResult(Boolean hasPurchase) {
        loadingDialog.cancel();

        if (!hasPurchase) {
            Toast.makeText(this, ResourceStrings.getString(0xD939), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, ChargingDetailActivity.class));
    }

    /**
     * Ends the spinner that refreshData started. True hides the hint and refreshes the adapter.
     * False shows the hint, which is also what lets the next pull run a new check.
     */
    private void onDataResult(Boolean hasProducts) {
        refreshLayout.setRefreshing(false);
        if (hasProducts) {
            hideHint();
        } else {
            showHint();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.tdzfqepmvai);

        initViews();
        observeData();

        // Runs after the views and observers are set up. STRATEGY_1 opens CoolLandingPage2; any
        // other value, null included, opens CoolLandingPage, with request code 101.
        openLanding();
    }

    @Override
    public void onItemAction(ViewHolder holder, int position) {
        if (adapter == null) {
            return;
        }
        // A static Jzvd setting, so it affects every player, not only this cell.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        EntryList.Entry item = adapter.getItemAt(position);
        if (item == null) {
            return;
        }
        // The URL comes from the entry's checksum and type through encodedKey.
        String videoUrl = ResourceStrings.encodedKey(item.getChecksum(), item.getType());
        SimpleJzPlayer player = (SimpleJzPlayer) holder.getView(R.id.todzlxqqjepv);
        if (!TextUtils.isEmpty(item.getType()) && !player.isPlaying() && !player.isPreparing()) {
            JZDataSource dataSource = new JZDataSource(videoUrl);
            dataSource.looping = true;
            player.setUp(dataSource, Jzvd.SCREEN_NORMAL);
            player.startVideo();
        }
    }

    /**
     * A pull reloads only while the hint is visible, meaning the last check found no products.
     * Otherwise the spinner is cleared at once and nothing is fetched.
     */
    private void onRefreshRequested() {
        if (hintView.getVisibility() != View.VISIBLE) {
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshData();
    }

    public final void showHint() {
        hintView.setVisibility(View.VISIBLE);
    }

    public final void hideHint() {
        hintView.setVisibility(View.GONE);
        adapter.refresh();
    }

    public final void loadAndShow(String id) {
        loadingDialog.show();
        viewModel.checkPurchase(id);
    }

    /**
     * Hides the hint and shows the spinner until onDataResult reports the outcome.
     */
    public final void refreshData() {
        refreshLayout.setRefreshing(true);
        hintView.setVisibility(View.GONE);
        viewModel.checkProducts();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter == null || adapter.getItemAt(position) == null) {
            return;
        }
        viewModel.removeRecord(adapter.getItemAt(position));
        loadAndShow(adapter.getItemAt(position).getId());
    }

    public void openLanding() {
        Intent intent;
        Strategy strategy = StrategyManager.getInstance().getStrategy();
        if (strategy == Strategy.STRATEGY_1) {
            intent = new Intent(this, CoolLandingPage2.class);
        } else {
            intent = new Intent(this, CoolLandingPage.class);
        }
        startActivityForResult(intent, 101);
    }
}
