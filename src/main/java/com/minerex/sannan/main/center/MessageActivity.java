/*
 * Shows the message-centre screen: it sets a titled toolbar, then fills a vertical RecyclerView
 * with a fixed in-memory list of three system messages through MessageAdapter. Everything runs
 * once in onCreate, and initView must follow setContentView so that findViewById can find the list
 * view.
 */
package com.minerex.sannan.main.center;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.adapter.MessageAdapter;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private RecyclerView rcv_message;
    //线性布局管理器
    private LinearLayoutManager linearLayoutManager;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initToorBarBackGray("消息中心");
        initView();

    }

    private void initView() {
        rcv_message=findViewById(R.id.rcv_message);
        // Turns off nested scrolling, so the list does not pass scroll events up to a scrolling
        // parent in the layout.
        rcv_message.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager( this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_message.setLayoutManager(linearLayoutManager);
        //设置适配器
        messageAdapter=new MessageAdapter(this, messageList());
        // The adapter takes the list once, at creation; the screen has no later path that changes
        // the list.
        rcv_message.setAdapter(messageAdapter);
    }

    /**
     * Builds a fresh list on each call, with three hard-coded entries that differ only in their
     * time text; nothing is loaded from the network or from storage.
     */
    public  List<MessageEntity> messageList(){
        List<MessageEntity> list=new ArrayList<>();
        list.add(new MessageEntity("系统设置","2021-11-01 10：05","智慧山南App新版本发布啦！","有新版了，快来升级吧！"+"本次更新：我们进行了改进并修正了一些错误，为您提供更好的体验。", R.mipmap.wode_xiaoxi_xitongxiaoxi));
        list.add(new MessageEntity("系统设置","2021-11-03 10：15","智慧山南App新版本发布啦！","有新版了，快来升级吧！"+"本次更新：我们进行了改进并修正了一些错误，为您提供更好的体验。", R.mipmap.wode_xiaoxi_xitongxiaoxi));
        list.add(new MessageEntity("系统设置","2021-11-04 10：25","智慧山南App新版本发布啦！","有新版了，快来升级吧！"+"本次更新：我们进行了改进并修正了一些错误，为您提供更好的体验。", R.mipmap.wode_xiaoxi_xitongxiaoxi));
        return list;
    }
}
