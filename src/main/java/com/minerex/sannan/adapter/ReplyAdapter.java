/*
 * Binds ReplyEntity records to rows from item_zixun_reply and has no click handling. For each row
 * it maps cType to a label, a text colour and a background, then sets the title. It then builds an
 * HTML string that shows the replier's name and the reply text in two greys and renders it with
 * Html.fromHtml.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.ReplyEntity;

import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ReplyEntity> entity;
    private Context mContext;

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param entity
     */
    public ReplyAdapter(Context context, List<ReplyEntity> entity) {
        mContext = context;
        this.entity = entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zixun_reply, viewGroup, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据
        setTextHolder((TextHolder) viewHolder, entity.get(position));

    }

    private void setTextHolder(TextHolder holder, ReplyEntity replyEntity) {
        // cType "1", "2" and "3" select the consult, suggestion and complaint styles. cType must
        // be non-null, since equals is called on it. Any other value leaves tv_type untouched, so
        // a recycled holder keeps the previous row's label and colours.
        if(replyEntity.cType.equals("1")){
            holder.tv_type.setText("咨询");
            holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.zx_zx));
            holder.tv_type.setBackground(mContext.getDrawable(R.drawable.zx_zxbg));
        }else if(replyEntity.cType.equals("2")){
            holder.tv_type.setText("建议");
            holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.zx_jy));
            holder.tv_type.setBackground(mContext.getDrawable(R.drawable.zx_jybg));
        }else if(replyEntity.cType.equals("3")){
            holder.tv_type.setText("投诉");
            holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.zx_ts));
            holder.tv_type.setBackground(mContext.getDrawable(R.drawable.zx_tsbg));
        }
        holder.tv_title.setText(replyEntity.title);
        // When replyContent is empty, tv_content is cleared.
        if(!TextUtils.isEmpty(replyEntity.replyContent)){
            // Joins name and reply with a full-width colon, the same character that indexOf
            // searches for on the next line.
            String text = replyEntity.replyUserName + "：" + replyEntity.replyContent;

            // The first full-width colon marks the split. For example, name "ab" and content "ok"
            // give "ab：ok", index 2, namePart "ab：" and replyPart "ok". A colon inside the name
            // would move the split into the name.
            int index = text.indexOf("：");
            String namePart = text.substring(0,index+1);
            String replyPart = text.substring(index+1, text.length());
            // Name and reply are inserted without escaping, so any markup they contain is
            // interpreted by Html.fromHtml.
            String content = "<font color=\"#666666\">" +namePart+ "</font>"+"<font color=\"#999999\">"+replyPart+"</font>";

            holder.tv_content.setText(Html.fromHtml(content));
        }else{
            holder.tv_content.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return entity == null ? 0 : entity.size();
    }

    /**
     * 自己定义的ViewHolder，持有每个Item的的所有界面元素
     */

    class TextHolder extends RecyclerView.ViewHolder {

        private TextView tv_type,tv_title,tv_content;

        public TextHolder(View view) {
            super(view);
            //获得Item的控件，在这里初始化
            tv_type = view.findViewById(R.id.tv_type);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
        }
    }

}
