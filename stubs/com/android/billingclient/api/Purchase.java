// Stand-in for Play Billing's Purchase (not served by Maven Central): a type only; the stand-in billing makes no purchase.
package com.android.billingclient.api;

public final class Purchase {
}
