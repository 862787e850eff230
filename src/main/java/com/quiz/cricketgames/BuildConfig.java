package com.quiz.cricketgames;

public final class BuildConfig {
  /** The manifest's versionCode; AppDatabase uses it as its schema version. */
  public static final int VERSION_CODE = 1;
}
