// Stand-in for the game platform SDK (no registry serves it).
package com.huosdk.gamesdk.model;

public class PaymentCallbackInfo {
}
