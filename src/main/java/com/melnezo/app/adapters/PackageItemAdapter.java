/*
 * Lists the detail rows of one subscription package, each row showing its item text with an icon
 * and tint that depend on whether the item is allowed. The constructor keeps the package's detail
 * list and records whether the package has a non-empty image. The inner ViewHolder reads that flag
 * when it is created to recolor its text.
 */
package com.melnezo.app.adapters;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.R;
import com.melnezo.app.data.models.PackageDetails;
import com.melnezo.app.data.models.SubscriptionPackage;

import java.util.List;

public class PackageItemAdapter extends RecyclerView.Adapter<PackageItemAdapter.ViewHolder> {

    /**
     * Set once in the constructor, before any holder exists, so every ViewHolder sees the final
     * value.
     */
    private  boolean hasPackageImage = false;
    private final List<PackageDetails> packageDetails;

    public PackageItemAdapter(SubscriptionPackage subscriptionPackage) {
        // getItemCount and onBindViewHolder both read this list, so its size sets the number of
        // rows and every bound position indexes it.
        packageDetails = subscriptionPackage.getPackageDetails();
        if(!TextUtils.isEmpty(subscriptionPackage.getPackageImage()))
            this.hasPackageImage = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558623, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final PackageDetails pdetails = packageDetails.get(position);

        // Holders are recycled, so each branch sets the text, icon and tint. An allowed row
        // restores the tint the layout started with; otherwise a holder last bound as not allowed
        // would keep the other color.
        if (pdetails.getAllowed()) {
            holder.text.setText(pdetails.getItems());
            holder.icon.setImageResource(2131231014);
            holder.icon.setImageTintList(holder.defaultTint);
        } else {
            holder.text.setText(pdetails.getItems());
            holder.icon.setImageResource(2131231018);
            holder.icon.setImageTintList(ColorStateList.valueOf(holder.itemView.getContext()
                    .getResources().getColor(2131099765)));

        }
    }

    @Override
    public int getItemCount() {
        return packageDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView text;
        final ColorStateList defaultTint;

        public ViewHolder(View itemView) {

            super(itemView);
            icon = itemView.findViewById(R.id.iv_point);
            text = itemView.findViewById(R.id.tvsubmenu);
            // Captured when the holder is created, before any bind changes it, so allowed rows can
            // put back the layout's own tint.
            defaultTint = icon.getImageTintList();

            if(hasPackageImage){
                text.setTextColor(itemView.getContext().getResources().getColor(2131099769));
            }
        }
    }
}
