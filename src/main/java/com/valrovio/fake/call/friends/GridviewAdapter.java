/*
 * Feeds the picture grid by reading the two lists in parallel by position. The label list alone
 * sets the cell count. Each cell is inflated once, reused when the grid recycles it, and has its
 * picture and label set again every time it is shown.
 */
package com.valrovio.fake.call.friends;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The picture grid's adapter: cell i shows the picture listImage[i] above the label listLabel[i].
 */
public class GridviewAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Kept as passed in. listImage needs at least as many entries as listLabel, or getView throws
     * IndexOutOfBoundsException for the extra positions.
     */
    private final ArrayList<String> listLabel;
    private final ArrayList<Integer> listImage;

    public GridviewAdapter(Activity activity, ArrayList<String> listLabel, ArrayList<Integer> listImage) {
        this.activity = activity;
        this.listLabel = listLabel;
        this.listImage = listImage;
    }

    @Override
    public int getCount() {
        return listLabel.size();
    }

    @Override
    public String getItem(int position) {
        return listLabel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same item only while the lists keep
        // their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh cell is inflated. Both fresh and recycled cells get their picture and label
        // set again below, so a reused cell never keeps an earlier position's content.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.gridview_row, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(listImage.get(position));
        ((TextView) convertView.findViewById(R.id.textView1)).setText(listLabel.get(position));
        return convertView;
    }
}
