/*
 * Declares two POST endpoints that send no request body, as Kotlin suspend functions. From Java,
 * each takes a Continuation and returns either the Gson-parsed body or the suspension marker.
 */
package com.syvitix.nameart.api;

import com.syvitix.nameart.model.pattern.ImageItemList;
import com.syvitix.nameart.model.sticker.StickerResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.POST;

public interface ApiService {

    @POST("get_stickers")
    Object getStickers(Continuation<? super StickerResponse> continuation);

    @POST("get_patterns")
    Object getPatterns(Continuation<? super ImageItemList> continuation);


}
