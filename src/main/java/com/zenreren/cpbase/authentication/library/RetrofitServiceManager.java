package com.zenreren.cpbase.authentication.library;

import com.zenreren.cpk12.baselibrary.net.RSManager;

/**
 * The login library's name for the platform's Retrofit factories.
 */
public class RetrofitServiceManager extends RSManager {
}
