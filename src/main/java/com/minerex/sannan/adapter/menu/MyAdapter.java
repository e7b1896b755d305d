package com.minerex.sannan.adapter.menu;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.entity.ServersEntity;

import java.util.List;

import dc.squareup.okhttp3.OkHttpClient;

/**
 * 应用列表
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ServersEntity.AppsDTO> appName;

    public MyAdapter(Context context, List<ServersEntity.AppsDTO> appName, int heightPixels, List<ServersEntity.AppsDTO> myApps, OkHttpClient okHttpClient, String applyColor) {
        this.appName = appName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new android.view.View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return appName.size();
    }
}
