package com.syvitix.nameart.api;

import com.syvitix.nameart.model.pattern.ImageItemList;
import com.syvitix.nameart.model.sticker.StickerResponse;

import kotlin.coroutines.Continuation;

import p.a0.o_2;

/**
 * Each method takes a Continuation, so it is called as a Kotlin suspend function.
 */
public interface ApiService {

    @o_2("get_stickers")
    Object getStickers(Continuation<? super StickerResponse> continuation);

    @o_2("get_patterns")
    Object getPatterns(Continuation<? super ImageItemList> continuation);


}
