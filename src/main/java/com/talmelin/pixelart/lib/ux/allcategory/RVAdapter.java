/*
 * RecyclerView adapter that shows a list of Item objects as cells with a title and an image. It
 * forwards taps and long presses, with the adapter position, to one ItemClickListener. The item's
 * x2 flag sets the view type, which picks the layout, and binding fills either layout the same
 * way. The isColor flag fixed at construction chooses color or grayscale previews for every cell.
 * The list is held by reference, so the owner must call a notify method after changing it.
 */
package com.talmelin.pixelart.lib.ux.allcategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.Item;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ItemViewHolder> {

    /**
     * The same list object the owner passed in; it is not copied.
     */
    private List<Item> items;
    private ItemClickListener mClickListener;
    /**
     * Passed to PreviewImageView.setImageId for every cell that has no icon resource.
     */
    private final boolean isColor;

    /**
     * Receives adapter positions. The return value of onLongClick decides whether the long press
     * is consumed.
     */
    public static interface ItemClickListener {
        void onItemClick(View view, int position);
        boolean onLongClick(View view, int position);
    }

    public RVAdapter(List<Item> items, Context context, boolean isColor) {
        this.items = items;
        this.context=context;
        this.isColor=isColor;
    }

    private Context context;



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v;
        // Type 1 comes from getItemViewType for items whose x2 is true.
        if( type == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vip, viewGroup, false);
        }else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        }
        return new ItemViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        Item i = items.get(position);
        // x2 is a Boolean, so null counts as false.
        if (i.x2 != null && i.x2) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        Item temp = items.get(i);

        // Both branches fill the cell the same way; only the layout chosen in onCreateViewHolder
        // differs.
        if (temp.x2 != null && temp.x2) {
            if (temp.name != null) {
                itemViewHolder.title.setVisibility(View.VISIBLE);
                itemViewHolder.title.setText(temp.name);
            } else {
                itemViewHolder.title.setVisibility(View.GONE);
            }

            // A bundled icon resource takes priority over the stored preview.
            if (temp.icoId != null) {
                itemViewHolder.image.setImageResource(temp.icoId);
            } else {
                itemViewHolder.image.setImageId(temp.imageId, isColor);
            }
            // The vip badge is hidden in every cell.
            itemViewHolder.vip.setVisibility(View.GONE);

        } else {
            if (temp.name != null) {
                itemViewHolder.title.setVisibility(View.VISIBLE);
                itemViewHolder.title.setText(temp.name);
            } else {
                itemViewHolder.title.setVisibility(View.GONE);
            }

            if (temp.icoId != null) {
                itemViewHolder.image.setImageResource(temp.icoId);
            } else {
                itemViewHolder.image.setImageId(temp.imageId, isColor);
            }
            itemViewHolder.vip.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Holds one cell's views and reports clicks on the whole cell.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView title;
        PreviewImageView image;
        ImageView vip;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            image = itemView.findViewById(R.id.item_image);
            // Both layouts are looked up with these ids and view types, so each layout must define
            // them.
            vip = itemView.findViewById(R.id.item_vip);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION (-1) during layout changes; such a tap is dropped.
            int position = getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION)
                mClickListener.onItemClick(v, position);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // Same NO_POSITION guard as onClick. Returning false leaves the long press unconsumed.
            if (mClickListener != null && position != RecyclerView.NO_POSITION)
                return mClickListener.onLongClick(v, position);
            return false;
        }
    }
}
