/*
 * Tab page that shows the withdrawal history one page at a time. onViewCreated builds the list and
 * the disabled paging buttons, then starts the first load. RewardApi reports back into this
 * object: it collects each list entry through addHistory, takes paging info through setPagerInfo,
 * and publishes the collected list to the adapter in onDataLoaded. Every request first replaces
 * records with an empty list, so entries from the previous page are not kept.
 */
package app.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.common.DataLoadListener;
import app.reward.ui.RewardApi;
import app.ui.countdown.TabPage;

import java.util.ArrayList;
import java.util.List;

import net.caltano.ddxxx.R;
import net.caltano.json.JsonProperty;

public class RecordFragment extends TabPage implements DataLoadListener {

    public List<Record> records;
    public RecordAdapter adapter;
    public PageInfo pager;
    public TextView pageText;

    public View prevButton, nextButton;

    public RecordFragment() {
        super("提现记录");
    }

    public void loadRecords() {
        records = new ArrayList<>();
        // -1 and a null pages string request the first page; the real index arrives later with the
        // pager info.
        new RewardApi(getContext(), this).loadHistory(-1, null);
    }

    @JsonProperty("list")
    public void addHistory(Record record) {
        // Appends to the list created just before the request, so loadRecords or a paging click
        // must run first.
        records.add(record);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cm:
                records = new ArrayList<>();
                // Requests the page before the current one. The button is only enabled when the
                // index is above 1, so the index sent is at least 1.
                new RewardApi(getContext(), this).loadHistory(pager.getIndex() - 1, pager.getPages());
                break;
            case R.id.dg:
                records = new ArrayList<>();
                new RewardApi(getContext(), this).loadHistory(pager.getIndex() + 1, pager.getPages());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        View content = View.inflate(context, R.layout.bk, mContainer);
        prevButton = content.findViewById(R.id.cm);
        nextButton = content.findViewById(R.id.dg);
        pageText = (TextView) content.findViewById(R.id.fp);
        // Both buttons stay disabled until pager info arrives, because pager is null before then
        // and the click handler reads it.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.cx);
        adapter = new RecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        loadRecords();
    }

    @Override
    public void onDataLoaded(int total) {
        // The adapter shares this list object. A later request swaps in a new list, so the adapter
        // keeps showing the old page until this runs again.
        adapter.records = records;
        adapter.notifyDataSetChanged();
    }

    @JsonProperty("pager")
    public void setPagerInfo(PageInfo info) {
        this.pager = info;
        // For index 2 and max 5 this shows "2/5" and enables both buttons; on page 1 of 1 both
        // stay disabled.
        pageText.setText(info.getIndex() + "/" + info.getMax());
        prevButton.setEnabled(info.getIndex() > 1);
        nextButton.setEnabled(info.getIndex() < info.getMax());
    }
}
