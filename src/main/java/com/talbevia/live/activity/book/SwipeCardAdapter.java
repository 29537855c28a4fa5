/*
 * RecyclerView adapter that shows each Integer in the list as the background resource of one card.
 * There is a single view type: onCreateViewHolder and onBindViewHolder only delegate to the public
 * createCardViewHolder and bindCardViewHolder helpers. The list is kept by reference and handed
 * out as is by getItems.
 */
package com.talbevia.live.activity.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.live.R;

import java.util.List;

public class SwipeCardAdapter extends RecyclerView.Adapter {
    /**
     * Each element is passed to setBackgroundResource, so it must be a resource id; a null list is
     * allowed and counts as empty.
     */
    private List<Integer> items;
    private Context context;
    private LayoutInflater inflater;

    public SwipeCardAdapter(Context context, List<Integer> items){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CardViewHolder instances.
        bindCardViewHolder((CardViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }
    public CardViewHolder createCardViewHolder(ViewGroup parent,int viewType){
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new CardViewHolder(inflater.inflate(R.layout.item_card,parent,false));
    }

    public void bindCardViewHolder(CardViewHolder holder,int position){

        holder.card.setBackgroundResource(items.get(position));
    }

    @Override
    public int getItemCount() {
        // With a null list the count is zero, so bindCardViewHolder is never called on it.
        return items!=null?items.size():0;
    }

    public List<Integer> getItems() {
        return items;
    }

    class CardViewHolder extends RecyclerView.ViewHolder{

        private TextView card;

        public CardViewHolder(View itemView) {
            super(itemView);
            // The card is the view with id view inside item_card, and it must be a TextView for
            // this assignment.
            card = itemView.findViewById(R.id.view);

        }




    }
}
