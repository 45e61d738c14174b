/*
 * Holds app-wide constants: the agreement and privacy page URLs, the default page size for paged
 * requests, and a random pick of placeholder background color.
 */
package com.solvanix.skittime.utils

import com.solvanix.skittime.R

class ConstantUtils {
    companion object {
        //用户协议url
        public val AGREEMENT_URL = "https://docs.example/sk_user_agreement.html"

        //隐私协议url
        public val PRIVACY_URL = "https://docs.example/sk_privacy_protocol.html"

        //默认分页请求数量
        const val PAGE_SIZE = 20


        private val placeholderBg = mutableListOf(
            R.color.color_placeholder_one,
            R.color.color_placeholder_two,
            R.color.color_placeholder_three,
            R.color.color_placeholder_four,
            R.color.color_placeholder_five,
            R.color.color_placeholder_six,
        );

        /**
         * Shuffles a copy of the six color resource ids and returns the first, so each call yields
         * one of them at random.
         */
        public fun getPlaceholderBg(): Int {
            return placeholderBg.shuffled().take(1)[0]
        }
    }
}
