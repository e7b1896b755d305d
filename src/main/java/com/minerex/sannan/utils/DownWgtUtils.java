/*
 * Downloads, unpacks and starts mini-program packages (.wgt) for server app entries through
 * DCUniMPSDK, and decides whether entries that ask for personal data may open. downLoad derives an
 * id from the address and reads the AppsDTO JSON stored under it; when the versions match it opens
 * directly. Otherwise it fetches the package with OkHttp and writes it through ZyCreateFile. Its
 * FileCreationCallback starts the SDK release, and the app opens once the release reports code 1.
 * openWgt stores the AppsDTO as JSON after starting, which feeds the version check next time.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.utils.filesave.FileSaveManger;
import com.minerex.sannan.utils.filesave.MainApplication;

import dc.squareup.okhttp3.Call;
import dc.squareup.okhttp3.Callback;
import dc.squareup.okhttp3.OkHttpClient;
import dc.squareup.okhttp3.Request;
import dc.squareup.okhttp3.Response;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 用于下载应用
 */

public class DownWgtUtils {
    /**
     * 是否可打开: a package that asks for the name or card number (敏感数据) opens only for a user
     * whose real name is verified.
     */
    public static boolean mayOpen(ServersEntity.AppsDTO appsDTO, LoginEntity loginEntity) {
        // The first parameter naming either field decides the result; later ones are not checked.
        // A list with neither name allows opening. Example: parameters [phone, cardNumber] require
        // isRealName == 1, and a null loginEntity gives false.
        for (ServersEntity.AppsDTO.PackageParameters parameter : appsDTO.packageParameters) {
            if (parameter.parameterValue.equals("chineseName") || parameter.parameterValue.equals("cardNumber")) {
                return loginEntity != null && loginEntity.data.userInfo.isRealName == 1;
            }
        }
        return true;
    }

    /** A download that failed on the network says so; OkHttp calls back on its own thread, the toast is shown on the main one. */
    static void showNetworkLost(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show());
    }

    public static void downLoad(Context context, OkHttpClient mOkHttpClient, ServersEntity.AppsDTO appsDTO, LoginEntity loginEntity) {
        // Tenth '/'-segment of the address; e.g. "a_b_c_d_e" becomes "__c__e". This id names the
        // directory, the file, the preference key and the SDK app id.
        String wgt = appsDTO.appAddress.split("/")[9];
        String[] split = wgt.split("_");
        wgt = "__" + split[2] + "__" + split[4];
        SPUtils.getInstance(context, "shannan_setting");
        // An empty result means no package with this id has been opened yet.
        String strJson = (String)SPUtils.get(wgt, "");
        
        if(TextUtils.isEmpty(strJson)){
            final String finalWgt = wgt;
            // Directory under the current save path that will hold id.wgt.
            File file = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/" + finalWgt);
            Request req = new Request.Builder().url(appsDTO.appAddress).build();
            mOkHttpClient.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call,  IOException e) {
                    showNetworkLost(context);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole package is held in memory. Without mounted external storage the
                    // response is dropped with no message.
                    byte[] bytes = response.body().bytes();

                    if (Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        if (!file.exists())
                            file.mkdirs();
                        // ZyCreateFile calls back synchronously on this OkHttp thread, so the
                        // release below starts only after the write has finished.
                        ZyCreateFile(file, bytes,finalWgt, new FileCreationCallback() {
                            @Override
                            public void onSuccess(File createdFile) {
                                // 文件创建成功后再释放资源
                                DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(finalWgt, FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + finalWgt + "/" + finalWgt + ".wgt", new ICallBack() {
                                    @Override
                                    public Object onCallBack(int i, Object o) {
                                        // Code 1 counts as success. Other codes show a permission
                                        // hint when all-files access is not granted, otherwise a
                                        // please-wait message.
                                        if(i ==  1){
                                            openWgt(context, appsDTO,finalWgt, loginEntity);
                                        }else{
                                            if(!Environment.isExternalStorageManager()) {
                                                Toast.makeText(context,"暂无权限，请获取权限",Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(context,"正在更新，请稍后",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        return null;
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // 文件创建失败的处理
                                Log.e("DownWgtUtils", "文件创建失败: " + e.getMessage());
                            }
                        });
                    }
                }
            });
        }else{
            ServersEntity.AppsDTO savedAppsDTO = JsonBinder.paseJsonToObj(strJson, ServersEntity.AppsDTO.class);
            // A null parse result is handled like a version mismatch and leads to a fresh
            // download.
            if(savedAppsDTO != null &&	savedAppsDTO.appVersion.equals(appsDTO.appVersion)){
                // Matching version: start the package released earlier, with no network call.
                openWgt(context, appsDTO,wgt, loginEntity);
            }else{
                final String finalWgt = wgt;
                File file = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/" + finalWgt);
                Request req = new Request.Builder().url(appsDTO.appAddress).build();
                mOkHttpClient.newCall(req).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showNetworkLost(context);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] bytes = response.body().bytes();

                        if (Environment.getExternalStorageState().equals(
                                android.os.Environment.MEDIA_MOUNTED)) {
                            if (!file.exists())
                                file.mkdirs();
                            ZyCreateFile(file, bytes,finalWgt, new FileCreationCallback() {
                                @Override
                                public void onSuccess(File createdFile) {
                                    // 文件创建成功后再释放资源
                                    DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(finalWgt, FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + finalWgt + "/" + finalWgt + ".wgt", new ICallBack() {
                                        @Override
                                        public Object onCallBack(int i, Object o) {
                                            if(i ==  1){
                                                openWgt(context, appsDTO,finalWgt, loginEntity);
                                            }else{
                                                // On this update path every non-success code shows
                                                // the same release-failure toast.
                                                Toast.makeText(context,"资源释放失败",Toast.LENGTH_SHORT).show();
                                            }
                                            return null;


                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    // 文件创建失败的处理
                                    Log.e("DownWgtUtils", "文件创建失败: " + e.getMessage());
                                }
                            });
                        }
                    }
                });

            }
        }
    }

    // 写入wgt文件, 并通过回调返回创建结果
    public static void ZyCreateFile(File dir, byte[] bytes, String fileName, FileCreationCallback callback) {
        // Creates missing parent directories and the file, then overwrites its contents. Success
        // passes the file to onSuccess and an IOException goes to onFailure; both run on the
        // calling thread before this returns. A null callback is allowed.
        FileOutputStream fos;
        try {
            File file = new File(dir + "/" + fileName + ".wgt");
            
            // 文件不存在时先创建
            if(!file.exists()) {
                // 确保父目录存在
                if(!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // 创建文件
                file.createNewFile();
            }
            
            // 写入文件
            fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                fos.close();
            }
            
            // 文件创建成功
            Log.d("DownWgtUtils", "文件创建成功: " + file.getAbsolutePath());
            if (callback != null) {
                callback.onSuccess(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DownWgtUtils", "文件创建失败: " + e.getMessage());
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    public static void openWgt(Context context, ServersEntity.AppsDTO appsDTO,String wgt,LoginEntity loginEntity){
        // Everything, including the preference write, sits in this outer try, so any exception is
        // only printed.
        try {
            if(appsDTO.packageParameters != null && appsDTO.packageParameters.size()>0){
                if(!TextUtils.isEmpty(appsDTO.packageParameters.get(0).parameterValue)){
                    try {
                        // If the first parameter asks for personal data and there is no login,
                        // nothing starts, yet the entry is still stored below.
                        if(loginEntity != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("token", Constants.Authorization);
                            // themeColor is sent only on this personal-data path.
                            jsonObject.put("themeColor", "#096dd9");
                            // "cardNumber" adds the decrypted card number; any other non-empty
                            // value adds the decrypted Chinese name.
                            if(appsDTO.packageParameters.get(0).parameterValue.equals("cardNumber")){
                                jsonObject.put("cardNumber",   AESUtils.decrypt((loginEntity.data.userInfo.cardNumber),"YOUR_AES_KEY_16B"));
                            }else{
                                jsonObject.put("chineseName",  AESUtils.decrypt((loginEntity.data.userInfo.chineseName),"YOUR_AES_KEY_16B"));
                            }
                            DCUniMPSDK.getInstance().startApp(context, wgt, null, appsDTO.appJumpUrl + "?action=redirect", jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(context, wgt, null, appsDTO.appJumpUrl + "?action=redirect", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(context, wgt, null, appsDTO.appJumpUrl + "?action=redirect", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SPUtils.getInstance(context, "shannan_setting");
            // Stored as JSON, the form downLoad parses back to compare appVersion. This happens
            // even when startApp was skipped or threw.
            SPUtils.put(wgt, JsonBinder.toJson(appsDTO));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
