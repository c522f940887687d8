/*
 * Shows payout records in a RecyclerView, one RecordViewHolder row per RecordItem with its title,
 * amount in yuan and date.
 */
package d.a.f.d.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.common.NumberFormatter;

import core.util.text.log.LogUtils;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {

    /**
     * Null until RecordFragment hands over its list; getItemCount treats null as empty.
     */
    public List<RecordItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecordViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) viewHolder;
        RecordItem item = items.get(position);
        recordViewHolder.titleView.setText(item.getTitle());
        // Positive points get a "+" and one color; zero or negative points get another color and
        // the formatter's own text.
        if (item.getPoints()>0){
            recordViewHolder.amountView.setTextColor(0xff399407);
            recordViewHolder.amountView.setText(LogUtils.newBuilder("+").append(NumberFormatter.formatYuan(item.getPoints())).toString());
        }else{
            recordViewHolder.amountView.setTextColor(0xfff87205);
            recordViewHolder.amountView.setText(NumberFormatter.formatYuan(item.getPoints()));
        }
        recordViewHolder.dateView.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }
}
