package com.solvanix.mvvm;

public final class R {
    private R() {
    }
}
