/*
 * Opens a mini-program package (.wgt) for an app entry through DCUniMPSDK, downloading it only
 * when no stored entry exists or its version differs. downLoad derives a package id from the
 * address and looks up the AppsDTO stored under that id. On a version match it opens at once.
 * Otherwise it downloads asynchronously with OkHttp, writes the bytes with ZyCreateFile, releases
 * them to the SDK run path and opens on success. openWgt stores the AppsDTO under the id after
 * each start, which lets the next call skip the download.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.minerex.sannan.entity.HomeUserEntity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.utils.filesave.FileSaveManger;
import com.minerex.sannan.utils.filesave.MainApplication;

import dc.squareup.okhttp3.Call;
import dc.squareup.okhttp3.Callback;
import dc.squareup.okhttp3.OkHttpClient;
import dc.squareup.okhttp3.Request;
import dc.squareup.okhttp3.Response;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 用于下载应用
 */

public class DownWgtNoLoginUtils {
    /**
     * The id comes from the tenth '/'-segment of appAddress split on '_'. A segment "a_b_c_d_e"
     * gives "__c__e". Shorter addresses or segments throw ArrayIndexOutOfBoundsException.
     */
    public static void downLoad(Context context, OkHttpClient mOkHttpClient, HomeUserEntity.AppsDTO appsDTO, LoginEntity loginEntity) {
        String[] split = appsDTO.appAddress.split("/");
        String[] nameParts = split[9].split("_");
        String wgt = "__" + nameParts[2] + "__" + nameParts[4];
        // Selects the "shannan_setting" store before the get. openWgt does the same before its
        // put.
        SPUtils.getInstance(context, "shannan_setting");
        String strJson = (String)SPUtils.get(wgt,"");
        // No stored entry means this package has not been opened here yet, so it is downloaded.
        if(TextUtils.isEmpty(strJson)){
            final String[] finalWgt = {wgt};
            // Directory named after the id under the current save path; the .wgt file is written
            // inside it.
            File file = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/" + finalWgt[0]);
            Request req = new Request.Builder().url(appsDTO.appAddress).build();
            mOkHttpClient.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call,  IOException e) {
                    // Runs on OkHttp's thread; the helper posts the toast to the main thread.
                    DownWgtUtils.showNetworkLost(context);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read into memory. Nothing is written unless external
                    // storage is mounted, and the release runs only if the write returned true.
                    byte[] bytes = response.body().bytes();

                    if (Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        if (!file.exists())
                            file.mkdirs();
                        if (ZyCreateFile(file, bytes,finalWgt[0]))
                            release(context, appsDTO, finalWgt[0], loginEntity);
                    }
                }
            });
        }else{
            HomeUserEntity.AppsDTO savedAppsDTO = JsonBinder.paseJsonToObj(strJson, HomeUserEntity.AppsDTO.class);
            // Same version: the package already released earlier is started without downloading.
            if(savedAppsDTO.appVersion.equals(appsDTO.appVersion)){
                openWgt(context, appsDTO,wgt, loginEntity);
            }else{
                // Different version: download and release again, exactly as for a first open.
                final String[] finalWgt = {wgt};
                File file = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/" + finalWgt[0]);
                Request req = new Request.Builder().url(appsDTO.appAddress).build();
                mOkHttpClient.newCall(req).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DownWgtUtils.showNetworkLost(context);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] bytes = response.body().bytes();

                        if (Environment.getExternalStorageState().equals(
                                android.os.Environment.MEDIA_MOUNTED)) {
                            if (!file.exists())
                                file.mkdirs();
                            if (ZyCreateFile(file, bytes,finalWgt[0]))
                                release(context, appsDTO, finalWgt[0], loginEntity);
                        }
                    }
                });
            }
        }

    }

    // 写入wgt文件, 写入成功时返回true
    public static boolean ZyCreateFile(File dir, byte[] bytes, String fileName) {
        // Writes dir/fileName.wgt, replacing any existing content. The stream is closed even when
        // write fails, and an IOException is printed and reported as false.
        FileOutputStream fos;
        try {
            File file = new File(dir + "/" +fileName + ".wgt");
            fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 文件写入后再释放资源，释放成功后打开
    private static void release(Context context, HomeUserEntity.AppsDTO appsDTO, String wgt, LoginEntity loginEntity) {
        // Asks the SDK to unpack the written file into its run path under this id. Callback code 1
        // leads to openWgt; any other code does nothing.
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(wgt, FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + wgt + "/" + wgt + ".wgt", (i, o) -> {
            if (i == 1) {
                openWgt(context, appsDTO, wgt, loginEntity);
            }
            return null;
        });
    }

    /**
     * Always sends the token. If the first package parameter is "cardNumber", the card number
     * decrypted through AESUtils is added; any other non-empty value adds the decrypted Chinese
     * name. The SDK starts at appJumpUrl with "?action=redirect" appended.
     */
    public static void openWgt(Context context, HomeUserEntity.AppsDTO appsDTO,String wgt,LoginEntity loginEntity){
        if(appsDTO.packageParameters != null && appsDTO.packageParameters.size()>0){
            if(!TextUtils.isEmpty(appsDTO.packageParameters.get(0).parameterValue)){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", Constants.Authorization);

                    if(appsDTO.packageParameters.get(0).parameterValue.equals("cardNumber")){
                        jsonObject.put("cardNumber",   AESUtils.decrypt((loginEntity.data.userInfo.cardNumber),"YOUR_AES_KEY_16B"));
                    }else{
                        jsonObject.put("chineseName",  AESUtils.decrypt((loginEntity.data.userInfo.chineseName),"YOUR_AES_KEY_16B"));
                    }
                    DCUniMPSDK.getInstance().startApp(context, wgt, null, appsDTO.appJumpUrl + "?action=redirect", jsonObject);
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

        // Stored whether or not startApp threw, so the next downLoad with the same version opens
        // without downloading.
        SPUtils.getInstance(context, "shannan_setting");
        SPUtils.put(wgt,appsDTO);
    }
}
