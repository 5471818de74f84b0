/*
 * Activity that closes itself on a broadcast: it registers a receiver for its own action string
 * while alive and finishes when the broadcast carries closeAll equal to 1.
 */
package com.drarotor.library.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ExitAcitivty extends AppCompatActivity {
    // 广播接收者
     private MyBaseActiviy_Broad receiver;
    @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         receiver = new MyBaseActiviy_Broad(); 
         // 1.创建意图过滤器
         IntentFilter intentFilter = new IntentFilter("com.drarotor.library.ui.ExitAcitivty");
         // 2.注册广播
        registerReceiver(receiver, intentFilter);
     }

     @Override
     protected void onDestroy() {
         // Unregistering here pairs with the registration in onCreate, so the receiver does not
         // outlive the activity.
         super.onDestroy();
        // 注销广播
         unregisterReceiver(receiver);
     }
    /**广播接收者接到广播需要做什么事情*/
     public class MyBaseActiviy_Broad extends BroadcastReceiver {
         @Override
         public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which leaves the activity open.
            int closeAll =  intent.getIntExtra("closeAll",0);
            if(closeAll==1){
                finish();
            }
         }
     }
}
