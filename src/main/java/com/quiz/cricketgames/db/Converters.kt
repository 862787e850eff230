package com.quiz.cricketgames.db

/**
 * Named by AppDatabase's @TypeConverters; every entity field is a type Room stores as it is, so
 * there is nothing to convert.
 */
class Converters
