package com.meldelia.whj.linyou;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
