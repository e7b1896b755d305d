/*
 * Shows selection dialogs and reports the choice through callbacks. The optionPicker overloads put
 * a list of strings into a one-column OptionsPickerView that the back key can close (arrays are
 * first copied into a list), and pass the chosen index to OncheckPositionListener.
 * optionMultiChoice shows an AlertDialog with check boxes and, on confirm, passes the comma-joined
 * values and labels of the checked entries to OnMultiChoiceListener.
 */
package com.minerex.sannan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 选择器工具类
 * */

public class OptionsPickerUtils {

    /**
     *  数组选择器
     *  @param array 选择器数组
     * */
    public static void optionPicker(String[] array,Context context,final OncheckPositionListener listener){
        // A null array shows nothing and never calls the listener.
        if (array == null) return;

        ArrayList<String> options1Items=arrayToList(array);

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column is used; options1 is an index into the list given to
                // setPicker.
                listener.checkPosition(options1);
            }
        }).build();
        pvOptions.setPicker(options1Items);
        pvOptions.setKeyBackCancelable(true);
        pvOptions.show();

    }


    /**
     *  数组选择器
     *  @param array 选择器数组
     * */
    public static void optionPicker(ArrayList<String> array,Context context,final OncheckPositionListener listener){
        if (array == null) return;

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                listener.checkPosition(options1);
            }
        }).build();
        pvOptions.setPicker(array);
        pvOptions.setKeyBackCancelable(true);
        pvOptions.show();

    }

    public static void optionPicker(OncheckPositionListener listener){

    }

    /**
     *  数组选择器
     *  @param array 选择器数组
     * */
    public static void optionPicker(final String[] array, Context context, String title, final OncheckPositionListener listener){
        if (array == null) return;

        ArrayList<String> options1Items=arrayToList(array);

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                listener.checkPosition(options1);
            }
        }).setTitleText(title).build();
        pvOptions.setPicker(options1Items);
        pvOptions.setKeyBackCancelable(true);
        pvOptions.show();
    }


    /*
    * 数组转集合
    * @param array 数组
    * */
    public static ArrayList<String> arrayToList(String[] array) {
        ArrayList<String> list = new ArrayList<>();
        // A null array throws here; the picker overloads check for null before calling this.
        for(String str : array) {
            list.add(str);
        }
        return list;
    }

    /*
    * 多选
    * */
    public static void optionMultiChoice(final String[] itms, final String[] values, Context context, final OptionsPickerUtils.OnMultiChoiceListener listener) {
        AlertDialog.Builder multiChoiceDialog =
                new AlertDialog.Builder(context);
        multiChoiceDialog.setTitle("请选择消息类型");
        // Every entry starts unchecked, and the click listener keeps this array in step with the
        // dialog.
        final boolean[] checkedItems = new boolean[itms.length];
        multiChoiceDialog.setMultiChoiceItems(itms, checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        checkedItems[which] = isChecked;
                    }
                });


        multiChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String id = "";
                String types = "";
                // values must have at least as many entries as itms, matched by index.
                for (int i = 0; i < itms.length; i++) {
                    if (checkedItems[i]) {
                        id += values[i] + ",";
                        types += itms[i] + ",";

                    }
                }
                // If nothing is checked the listener is not called and the dialog just closes.
                // Checking entries 0 and 2 of items a,b,c with values 1,2,3 strips the trailing
                // commas and calls onChoice("1,3", "a,c").
                if (!"".equals(id)) {
                    String value = id.substring(0, id.length() - 1);
                    String type = types.substring(0, types.length() - 1);
                    listener.onChoice(value, type);
                }
                dialog.dismiss();
            }
        });
        multiChoiceDialog.show();
    }

    public interface OncheckPositionListener{
        void checkPosition(int position);
    }

    /**
     * values holds the comma-joined ids and item the comma-joined labels, both in list order.
     */
    public interface OnMultiChoiceListener{
        void onChoice(String values, String item);
    }
}
