package com.solvanix.skittime.utils

import com.google.gson.Gson

/**
 * Map转JavaBean工具类（通过Gson中转）
 */
class BeanMapUtilByJson {
    /**
     * The map goes through a JSON string, so its keys must match the bean's serialized field
     * names. A null map gives null.
     */
    companion object {
        /**
         * 将[Map]转换成JavaBean[bean],通过Gson
         * @param map Map<String, Any?>
         * @param beanClass Class<T> beanClass对应JavaBean类,要转换成的类
         * @return T
         */
        fun <T> mapToBeanByGson(map: Map<String, Any?>?, beanClass: Class<T>): T {
            //先通过Gson把Map转化为Json字符串，再把Json字符串转换成beanClass实例
            return Gson().fromJson(Gson().toJson(map), beanClass)
        }
    }
}
