// Stand-in for the ad SDK's banner listener (com.adsmogo); the stand-in banner never calls it.
package com.adsmogo.controller.listener;

public interface AdsMogoListener {
}
