/*
 * Adapts a list of PointModel for a read-only list, one row_point row per point. It keeps the
 * caller's list itself, so refill and any change the caller makes act on the same list. getView
 * reuses recycled rows through a ViewHolder stored in the view tag. It picks a status icon,
 * numbers rows from 1, and puts the localized address and work-time labels before each value.
 * getItemId returns the point's Id, or 0 when the position is past the end.
 */
package com.brisavan.zigzagapp2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.enums.PointStatusEnum;
import com.brisavan.zigzagapp2.service.models.PointModel;

import java.util.List;

public class PointsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PointModel> mPointsList;
    private String mAddress, mWorkTime;

    public PointsAdapter(Context context, List<PointModel> points) {
        this.mContext = context;
        // The reference is stored, not copied, so clearing it in refill empties the list the
        // caller passed in too.
        mPointsList = points;

        // Labels are read once here and then put before each row's street and work time.
        mAddress = context.getString(R.string.point_address);
        mWorkTime = context.getString(R.string.point_work_time);
    }

    /**
     * Clearing first means that if points is the same list as mPointsList, the adapter ends up
     * empty.
     */
    public void refill(List<PointModel> points) {
        mPointsList.clear();
        mPointsList.addAll(points);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPointsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mPointsList.get(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final PointModel point = (PointModel) getItem(position);

        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView attaches the row itself; the parent is
            // passed only so the layout params are resolved.
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.row_point, viewGroup, false);

            if (view != null) {
                holder.imgPointStatus = view.findViewById(R.id.imgPointStatus);
                holder.tvPointName = view.findViewById(R.id.tvPointName);
                holder.tvPointAddress = view.findViewById(R.id.tvPointAddress);
                holder.tvPointWorkTime = view.findViewById(R.id.tvPointWorkTime);

                view.setTag(holder);
            }
        } else {
            // A recycled row already holds its ViewHolder, so findViewById runs only once per
            // inflated row.
            holder = (ViewHolder) view.getTag();
        }

        // The status is compared with each enum's id; a status matching none of the four leaves
        // whatever icon the recycled row last showed.
        if (point.Status == PointStatusEnum.Canceled.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_yellow);
        } else if (point.Status == PointStatusEnum.Executed.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_green);
        } else if (point.Status == PointStatusEnum.Skipped.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_red);
        } else if (point.Status == PointStatusEnum.NoStatus.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_blue);
        }

        // Numbering is 1-based from the position, e.g. position 0 with name "Depot" shows "1)
        // Depot".
        holder.tvPointName.setText((position + 1) + ") " + point.Name);
        holder.tvPointAddress.setText(mAddress + " " + point.Street);
        holder.tvPointWorkTime.setText(mWorkTime + " " + point.JobTime);

        return view;
    }

    private static class ViewHolder {
        ImageView imgPointStatus;
        TextView tvPointName, tvPointAddress, tvPointWorkTime;
    }

    @Override
    public long getItemId(int position) {
        // A position at or past the end returns 0 instead of throwing.
        if(mPointsList.size() > position) {
            return mPointsList.get(position).Id;
        } else {
            return 0;
        }
    }
}
