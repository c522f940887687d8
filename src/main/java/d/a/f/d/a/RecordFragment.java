/*
 * Tab page listing payout records. onViewCreated adds a header with the user name, sets up the
 * list, and asks RewardApi to load payouts with this fragment as listener. The JsonProperty
 * setters receive the "list" entries one at a time and the usable and used totals; onDataLoaded
 * then hands the collected list to the adapter.
 */
package d.a.f.d.a;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.common.DataLoadListener;
import app.common.NumberFormatter;
import app.reward.ui.RewardApi;
import app.ui.countdown.TabPage;

import app.helper.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;
import net.caltano.json.JsonProperty;

public class RecordFragment extends TabPage implements DataLoadListener {

    /**
     * Reset in onViewCreated so a recreated view starts empty; once loaded, the adapter shares
     * this same list.
     */
    public List<RecordItem> records = new ArrayList<>();

    public TextView usableView, usedView;

    public RecordAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        // The header is inflated into mContainer from TabPage; the usable and used views are found
        // inside it.
        View header = View.inflate(context, R.layout.bj, mContainer);
        ParamsBuilder.setTextById(header, R.id.h0, UserContext.getInstance(context).getUserInfo().getUsername());
        RecyclerView recyclerView = view.findViewById(R.id.cx);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        usableView = header.findViewById(R.id.gt);
        usedView = header.findViewById(R.id.gv);
        records = new ArrayList<>();
        RewardApi api = new RewardApi(getContext(), this);
        api.loadPayouts();
    }

    @JsonProperty("list")
    public void addHistory(RecordItem item) {
        records.add(item);
    }

    @JsonProperty("usable")
    public void setUsable(float points) {
        usableView.setText(NumberFormatter.formatYuan(points));
    }

    @JsonProperty("used")
    public void setUsed(float points) {
        usedView.setText(NumberFormatter.formatYuan(points));
    }

    public RecordFragment() {
        super("打款记录");
    }

    @Override
    public void onDataLoaded(int category) {
        // An empty result leaves the adapter without items, so the list stays blank.
        if (!records.isEmpty()) {
            adapter.items = records;
            adapter.notifyDataSetChanged();
        }
    }
}
