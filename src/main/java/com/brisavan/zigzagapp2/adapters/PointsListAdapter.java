/*
 * Adapts a list of PointModel for a list of actionable rows, one list_points row per point. Each
 * row has its own colors and cancel and in-progress buttons. Row, text and button colors come from
 * the point's additional fields. Button taps are reported through the three listener interfaces at
 * the bottom. In-progress reports status "work" for the point id, removes the row from the shared
 * list and signals when the list is empty. Cancel only reports the position and leaves any removal
 * to its listener. The list passed in is kept, not copied, so the caller sees every removal.
 */
package com.brisavan.zigzagapp2.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.enums.PointStatusEnum;
import com.brisavan.zigzagapp2.service.models.AdditionalField;
import com.brisavan.zigzagapp2.service.models.PointModel;

import java.util.List;

public class PointsListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PointModel> mPointsList;
    private String mAddress, mWorkTime;

    /**
     * The status and cancel listeners are called without a null check when their buttons are
     * tapped; only mListener is checked.
     */
    private OnPointStatusChangeListener mStatusChangeListener;
    private OnPointCancelListener mCancelListener;
    private OnPointsListChangeListener mListener;


    public PointsListAdapter(Context context, List<PointModel> points, OnPointsListChangeListener listener,
                             OnPointStatusChangeListener statusChangeListener, OnPointCancelListener onPointCancelListener) {
        this.mContext = context;
        mPointsList = points;

        mListener = listener;
        mStatusChangeListener = statusChangeListener;
        mCancelListener = onPointCancelListener;

        mAddress = context.getString(R.string.point_address);
        mWorkTime = context.getString(R.string.point_work_time);
    }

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
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.list_points, viewGroup, false);

            if (view != null) {
                holder.imgPointStatus = view.findViewById(R.id.imgPointStatus);
                holder.tvPointName = view.findViewById(R.id.tvPointName);
                holder.tvPointAddress = view.findViewById(R.id.tvPointAddress);
                holder.tvPointWorkTime = view.findViewById(R.id.tvPointWorkTime);
                holder.btnCancel = view.findViewById(R.id.btnCancel);
                holder.btnInProgress = view.findViewById(R.id.btnInProgress);

                view.setTag(holder);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // additional field "6" marks a call on the point, field "7" holds the color code
        boolean callOnPoint = false;
        // With no color field the code stays "0", which falls to the default branch and gives a
        // white row.
        String colorCode = "0";
        if (point.Additional != null) {
            for (AdditionalField field : point.Additional) {
                if ("6".equals(field.id) && "True".equalsIgnoreCase(field.value)){
                    callOnPoint = true;
                }
                if ("7".equals(field.id)) {
                    colorCode = field.value;
                }
            }
        }

        int rowColor = R.color.redColor;
        // A call on the point overrides the color code and always gives a red row.
        if (callOnPoint) {
            rowColor =R.color.redColor;
        }else {
            // Example: field "7" with value "3" and no call gives a yellow row; "2" gives dark
            // blue; any other value gives white.
            switch (colorCode.toLowerCase()) {
                case "1":
                    rowColor = R.color.redColor;
                    break;
                case "2":
                    rowColor = R.color.holo_blue_dark;
                    break;
                case "3":
                    rowColor = R.color.yellowColor;
                    break;
                default:
                    rowColor = R.color.white;
                    break;
            }
        }
        view.setBackgroundColor(mContext.getResources().getColor(rowColor));

        //цвет текста
        int textColor = R.color.white;
        // Light backgrounds (white, yellow) get black text and dark ones (red, dark blue) get
        // white, so the text stays readable.
        if(rowColor==R.color.white || rowColor==R.color.yellowColor) {
            textColor =R.color.black;
        }

        holder.tvPointName.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvPointAddress.setTextColor(mContext.getResources().getColor(textColor));
        holder.tvPointWorkTime.setTextColor(mContext.getResources().getColor(textColor));



        // A status matching none of the four leaves the icon the recycled row last showed.
        if (point.Status == PointStatusEnum.Worked.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_yellow);
        } else if (point.Status == PointStatusEnum.Executed.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_green);
        } else if (point.Status == PointStatusEnum.Skipped.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_red);
        } else if (point.Status == PointStatusEnum.NoStatus.getId()) {
            holder.imgPointStatus.setImageResource(R.drawable.ic_status_blue);
        }

        //Цвет фона кнопок
        int buttonTextColor = R.color.black;
        int cancelColor = mContext.getResources().getColor(R.color.redColor);
        int inProgressColor = mContext.getResources().getColor(R.color.yellowColor);

        // Button backgrounds are picked against the row: a call row (red) gets a white cancel
        // button, a yellow row gets a white in-progress button, and all other rows get red cancel
        // and yellow in-progress.
        if (callOnPoint) {
            cancelColor = mContext.getResources().getColor(R.color.white);
            inProgressColor = mContext.getResources().getColor(R.color.yellowColor);
        } else {
            if (rowColor == R.color.yellowColor) {
                cancelColor = mContext.getResources().getColor(R.color.redColor);
                inProgressColor = mContext.getResources().getColor(R.color.white);
            } else {
                cancelColor = mContext.getResources().getColor(R.color.redColor);
                inProgressColor = mContext.getResources().getColor(R.color.yellowColor);
            }

        }

        holder.btnCancel.setBackgroundColor(cancelColor);
        holder.btnInProgress.setBackgroundColor(inProgressColor);
        holder.btnCancel.setTextColor(mContext.getResources().getColor(buttonTextColor));
        holder.btnInProgress.setTextColor(mContext.getResources().getColor(buttonTextColor));

        holder.tvPointName.setText((position + 1) + ") " + point.Name);
        holder.tvPointAddress.setText(mAddress + " " + point.Street);
        holder.tvPointWorkTime.setText(mWorkTime + " " + point.JobTime);

        // Listeners are set again on every bind, so a recycled row's buttons act on its current
        // position and point, not on the one they were first bound to.
        holder.btnCancel.setOnClickListener(v -> {
            mCancelListener.onPointCancel(position);
        });
        holder.btnInProgress.setOnClickListener(v -> {
            mStatusChangeListener.onPointStatusChanged(point.Id, "work");

            // Removing by index and calling notifyDataSetChanged renumbers the rows below, e.g.
            // taking row 2 of 3 away makes the old "3)" show as "2)".
            mPointsList.remove(position);
            notifyDataSetChanged();

            // The empty callback fires only after the last row is removed here; the cancel path
            // never triggers it from this adapter.
            if (mPointsList.isEmpty()) {
                if (mListener != null) mListener.onPointsListEmpty();
            }
        });

        return view;
    }

    /**
     * The row at the position is removed only when the trimmed comment is not empty; the dialog is
     * dismissed either way.
     */
    private void showCommentDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment, null);
        builder.setView(dialogView);

        EditText editTextComment = dialogView.findViewById(R.id.editTextComment);
        Button buttonSend = dialogView.findViewById(R.id.buttonSend);

        final AlertDialog dialog = builder.create();

        buttonSend.setOnClickListener(v -> {
            String comment = editTextComment.getText().toString().trim();
            if (!comment.isEmpty()) {
                mPointsList.remove(position);
                notifyDataSetChanged();

                if (mPointsList.isEmpty()) {
                    if (mListener != null) mListener.onPointsListEmpty();
                }
            }

            dialog.dismiss();
        });

        dialog.show();
    }

    private static class ViewHolder {
        ImageView imgPointStatus;
        TextView tvPointName, tvPointAddress, tvPointWorkTime;
        Button btnCancel, btnInProgress;
    }

    @Override
    public long getItemId(int position) {
        if(mPointsList.size() > position) {
            return mPointsList.get(position).Id;
        } else {
            return 0;
        }
    }

    /**
     * Receives the point's Id (not its position) with the new status; this adapter sends "work".
     */
    public interface OnPointStatusChangeListener {
        void onPointStatusChanged(int pointId, String status);
    }

    /**
     * Receives the row's position in the current list, which shifts whenever a row above it is
     * removed.
     */
    public interface OnPointCancelListener {
        void onPointCancel(int position);
    }

    /**
     * Called when an in-progress tap or a sent comment removes the last point.
     */
    public interface OnPointsListChangeListener{
        void onPointsListEmpty();
    }
}
