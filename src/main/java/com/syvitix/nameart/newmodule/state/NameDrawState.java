package com.syvitix.nameart.newmodule.state;

/**
 * The editor state that StickerAdapter's companion hands out; the editor keeps its state in
 * ShareDialogs and DrawActivity, so nothing is stored here.
 */
public final class NameDrawState {
}
