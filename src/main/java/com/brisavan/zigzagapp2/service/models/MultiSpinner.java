package com.brisavan.zigzagapp2.service.models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner for a choice of several items: a tap opens a multi-choice list, and when it closes the
 * listener gets the choice and the spinner shows the chosen labels, or allText when all are
 * chosen.
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnDismissListener {

    private List<String> mItems = new ArrayList<>();
    private boolean[] mSelected = new boolean[0];
    private String mAllText;
    private MultiSpinnerListener mListener;

    public MultiSpinner(Context context) {
        super(context);
    }

    public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
        mItems = items;
        mAllText = allText;
        mListener = listener;
        mSelected = new boolean[items.size()];
        showSelection();
    }

    public void unselectAll() {
        mSelected = new boolean[mItems.size()];
        showSelection();
    }

    /**
     * Marks the item whose 0-based index the text holds; text that is no index is ignored.
     */
    public void selectOne(String index) {
        try {
            int i = Integer.parseInt(index.trim());
            if (i >= 0 && i < mSelected.length) {
                mSelected[i] = true;
                showSelection();
            }
        } catch (NumberFormatException e) {
            // not an index
        }
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(mItems.toArray(new CharSequence[0]), mSelected, this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(this)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        mSelected[which] = isChecked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showSelection();
        mListener.onItemsSelected(mSelected);
    }

    private void showSelection() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < mSelected.length; i++) {
            if (mSelected[i]) chosen.add(mItems.get(i));
        }
        String text = chosen.size() == mItems.size() && !chosen.isEmpty() ? mAllText : TextUtils.join(", ", chosen);
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }
}
