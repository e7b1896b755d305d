package com.minerex.sannan.utils;

public class CountDistanceUtil {

        //地球半径
        private static final double EARTH_RADIUS = 6378137;

        private static double rad(double d){
            return d * Math.PI / 180.0;
        }

        /**
         * 获取经纬度距离差
         * @param longitude1 第一点经度
         * @param latitude1 第一点纬度
         * @param longitude2 第二点经度
         * @param latitude2 第二点纬度
         * @return 两点距离，单位: 米
         */
        public static double Distance(double longitude1, double latitude1, double longitude2, double latitude2){
            double Lat1 = rad(latitude1); // 纬度
            double Lat2 = rad(latitude2);
            double a = Lat1 - Lat2;//两点纬度之差
            double b = rad(longitude1 - longitude2); //经度之差
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(Lat1)*Math.cos(Lat2)*Math.pow(Math.sin(b/2),2)));
            //计算两点距离的公式
            s = s *EARTH_RADIUS;
            //弧长乘地球半径, 返回单位: 米
            return s;
        }
}
