/*
 * Shows history records in a RecyclerView, creating one RecordViewHolder per row and copying a
 * record's title, date and status into its three text views. The fragment assigns the records list
 * directly, and while it is null the item count is zero, so no row is bound.
 */
package app.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {

    public List<Record> records;

    public RecordAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // position is always below getItemCount, so records is non-null whenever this runs.
        Record record = records.get(position);
        viewHolder.titleView.setText(record.getTitle());
        viewHolder.dateView.setText(record.getDate());
        viewHolder.statusView.setText(record.getStatus());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }
}
