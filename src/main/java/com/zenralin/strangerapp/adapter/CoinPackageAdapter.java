/*
 * Shows coin packages with their amount and rupee price, and tracks a single selected row.
 * lastPosition is the only selection state. Tapping a row moves it and redraws only the old and
 * new rows. updateData clears the selection whenever the list is replaced. getLastPositionData
 * gives the host the chosen package, or null when none is chosen.
 */
package com.zenralin.strangerapp.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenralin.strangerapp.databinding.ItemCoinPackagesBinding;
import com.zenralin.strangerapp.modal.coinpackage.CoinPackages;

import java.util.ArrayList;
import java.util.List;

/** Coin packages list; one package is selected at a time by tapping it. */
public class CoinPackageAdapter extends RecyclerView.Adapter<CoinPackageAdapter.VH> {

    private final List<CoinPackages.Data> list = new ArrayList<>();
    /**
     * NO_POSITION means nothing is selected.
     */
    private int lastPosition = RecyclerView.NO_POSITION;

    public void updateData(List<CoinPackages.Data> data) {
        list.clear();
        if (data != null) list.addAll(data);
        // Reset so an old index cannot point into the new list.
        lastPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @Nullable
    public CoinPackages.Data getLastPositionData() {
        // The bounds check returns null both for NO_POSITION and for an index past the end of the
        // list.
        return lastPosition >= 0 && lastPosition < list.size() ? list.get(lastPosition) : null;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(ItemCoinPackagesBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        CoinPackages.Data data = list.get(position);
        holder.b.tvCoins.setText(data.getAmount());
        holder.b.tvPrice.setText("₹" + data.getPrice());
        boolean selected = position == lastPosition;
        holder.itemView.setSelected(selected);
        // Both states set the background, because a recycled row would otherwise keep the colour
        // from its previous position.
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#FFD54F") : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time, because the position captured at bind time may be
            // stale after list changes.
            int pos = holder.getBindingAdapterPosition();
            // Tapping the selected row, or a row that is being removed, does nothing, so a tap
            // never clears the selection.
            if (pos == RecyclerView.NO_POSITION || pos == lastPosition) return;
            int old = lastPosition;
            lastPosition = pos;
            // Example: moving from 1 to 3 redraws rows 1 and 3 only; the first pick has no old row
            // and skips that redraw.
            if (old != RecyclerView.NO_POSITION) notifyItemChanged(old);
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        final ItemCoinPackagesBinding b;

        VH(@NonNull ItemCoinPackagesBinding binding) {
            super(binding.getRoot());
            this.b = binding;
        }
    }
}
