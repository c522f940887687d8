/*
 * Wallet tab that shows the user's balance and a three-column grid of withdrawal options, and
 * sends a withdrawal request for the chosen one. Options are fetched through RewardApi, which
 * feeds each entry into addWithdrawItem and then calls onDataLoaded. The loading flag stops a
 * second fetch from starting while one is running. The adapter tracks the selection and calls back
 * onItemSelected here to show or hide the option's description, and the balance texts are
 * refreshed on view creation, on points changes and after each load.
 */
package app.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.common.AppConfig;
import app.common.DataLoadListener;
import app.common.NumberFormatter;
import app.deeplink.DeepLinkHandler;
import app.reward.ui.RewardApi;
import app.ui.countdown.TabPage;
import app.util.AdbChecker;
import app.helper.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;
import net.caltano.json.JsonProperty;

public class WalletFragment extends TabPage implements DataLoadListener, ItemViewHolder.ItemClickListener, UserContext.PointsListener {

    public WalletItemAdapter adapter;
    public List<WalletItem> items;

    public TextView amountText;
    public TextView pointsText;
    public UserContext userContext;
    /**
     * True from the start of a fetch until onDataLoaded; it guards both reloads and withdrawals.
     */
    public boolean loading;
    public TextView descText;
    public View descBox;

    public WalletFragment() {
        super("我的钱包");
    }

    public final void loadItems() {
        if (!loading) {
            loading = true;
            // A fresh list is made before the request because addWithdrawItem appends into it.
            items = new ArrayList<>();
            new RewardApi(getContext(), this).loadWithdrawItems();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.c4:
                DeepLinkHandler.openAction(v.getContext(), "history");
                break;
            case R.id.h9:
                WalletItem selected = adapter.selected;
                // No withdrawal is sent while a fetch is running or when nothing is selected.
                if (selected != null && !loading) {
                    new RewardApi(getContext(), this).withdraw(selected.getId());
                }
                // The option list is reloaded after the click either way; if a fetch is already
                // running, this call does nothing.
                loadItems();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        View content = View.inflate(context, R.layout.bx, mContainer);
        content.findViewById(R.id.c4).setOnClickListener(this);
        content.findViewById(R.id.h9).setOnClickListener(this);
        descBox = content.findViewById(R.id.ga);
        descText = (TextView) content.findViewById(R.id.g_);
        amountText = (TextView) content.findViewById(R.id.d9);
        pointsText = (TextView) content.findViewById(R.id.dp);
        userContext = UserContext.getInstance(context);
        // The same points value is shown twice: formatted as a yuan amount, and as a scaled number
        // followed by the configured coin name.
        ParamsBuilder.setText(amountText, NumberFormatter.formatYuan(userContext.getPoints()));
        ParamsBuilder.setText(pointsText, NumberFormatter.toScaledString(userContext.getPoints()) + " " + AppConfig.coinName);
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.cx);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new WalletItemAdapter();
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // Registered here and removed in onDestroy, so the listener does not outlive the fragment.
        userContext.addPointsListener(this);

        // When the check fails, only a warning dialog is shown and the screen stays usable.
        if (!AdbChecker.isSafe(context)) {
            BaseActivity.showInfoDialog(AdbChecker.getWarning());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userContext.removePointsListener(this);
    }

    @Override
    public void onPointsChanged(float points) {
        // Reads the current points from userContext instead of the argument, with the same
        // formatting as onViewCreated.
        ParamsBuilder.setText(amountText, NumberFormatter.formatYuan(userContext.getPoints()));
        ParamsBuilder.setText(pointsText, NumberFormatter.toScaledString(userContext.getPoints()) + " " + AppConfig.coinName);
    }

    @Override
    public void onDataLoaded(int total) {
        loading = false;
        adapter.items = items;
        // Takes the first item the server marked as selected. adapter.selected is not cleared
        // first, so when no item is marked, a selection kept from an earlier load stays; if there
        // is none, the first item is selected below.
        for (int i = 0; i < adapter.items.size(); i++) {
            WalletItem item = adapter.items.get(i);
            if (item.isSelected()) {
                adapter.selected = item;
                break;
            }
        }
        if (adapter.selected == null && !adapter.items.isEmpty()) {
            adapter.selected = adapter.items.get(0);
            adapter.selected.setSelected(true);
        }
        adapter.notifyDataSetChanged();

        // The first enabled item is then passed to the adapter, which clears all flags, selects it
        // and calls back onItemSelected. For items [A disabled, B enabled, C marked selected], the
        // loop above picks C, but this step ends with B selected and B's description shown.
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                WalletItem item = items.get(i);
                if (item.isEnabled()) {
                    adapter.onItemSelected(item);
                    break;
                }
            }
        }
        ParamsBuilder.setText(amountText, NumberFormatter.formatYuan(userContext.getPoints()));
        ParamsBuilder.setText(pointsText, NumberFormatter.toScaledString(userContext.getPoints()) + " " + AppConfig.coinName);
    }

    @Override
    public void onItemSelected(WalletItem item) {
        // An empty or null description hides the whole description box.
        if (!TextUtils.isEmpty(item.getDesc())) {
            ParamsBuilder.setText(descText, item.getDesc());
            descBox.setVisibility(View.VISIBLE);
        } else {
            descBox.setVisibility(View.GONE);
        }
    }

    @JsonProperty("list")
    public void addWithdrawItem(WalletItem item) {
        // Trial-game items are only listed when games are enabled for the user
        if (!TextUtils.isEmpty(item.getDesc())) {
            if (item.getDesc().contains("试玩赚钱") && !userContext.isGamesEnabled()) {
                return;
            }
        }
        this.items.add(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first fetch happens here rather than in onViewCreated, and a non-empty list is not
        // fetched again on resume.
        if (items == null || items.isEmpty()) {
            loadItems();
        }
    }
}
