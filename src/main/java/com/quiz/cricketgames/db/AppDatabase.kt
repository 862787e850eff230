/*
 * Keeps one Room database named "cricket_database" for the process and fills it from raw JSON
 * resources the first time the database is created. getDatabase builds the instance under a lock
 * and registers PlayerDatabaseCallback. When Room creates the database, onCreate launches a
 * coroutine on the given scope. That coroutine parses the hints, games and levels resources with
 * Gson and inserts them through the three DAOs in that order.
 */
package com.quiz.cricketgames.db

import android.content.Context
import android.content.res.Resources

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quiz.cricketgames.R
import com.quiz.cricketgames.db.dao.HintsDao
import com.quiz.cricketgames.db.dao.LetterGameDao
import com.quiz.cricketgames.db.dao.LevelsDao
import com.quiz.cricketgames.db.entities.LetterGame
import com.quiz.cricketgames.db.entities.TotalHints
import com.quiz.cricketgames.db.entities.TotalLevels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The schema version is fixed, not the build's version code, so an app update with a higher code
 * opens the existing database without needing a migration.
 */
@Database(entities = [LetterGame::class, TotalHints::class, TotalLevels::class], exportSchema = false, version = 1)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    // Add a Dao class for each entity class.
    abstract fun getGamesDao(): LetterGameDao
    abstract fun getHintDao(): HintsDao
    abstract fun getLevelDao(): LevelsDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null
        /**
         * Once INSTANCE is set, later calls return it and ignore their arguments, so the first
         * call's scope and resources are the ones the seeding uses.
         */
        fun getDatabase(context: Context, coroutineScope: CoroutineScope, resources: Resources): AppDatabase {
            // The @Volatile read of INSTANCE lets calls after the first return the stored database
            // without taking the lock.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "cricket_database")
                        .addCallback(PlayerDatabaseCallback(coroutineScope, resources))
                        .build()
                INSTANCE = instance
                instance
            }
        }
    }

    private class PlayerDatabaseCallback(private val scope: CoroutineScope, private val resources: Resources) : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)

            // If INSTANCE is still null at this point, no seed data is inserted. The inserts run
            // on the scope after onCreate returns, so they are not part of the creation step
            // itself.
            INSTANCE?.let { database ->
                scope.launch {

                    val gamesDao = database.getGamesDao()
                    val hintDao = database.getHintDao()
                    val levelDao = database.getLevelDao()

                    prePopulateDatabase(gamesDao, hintDao, levelDao)
                }
            }
        }

        suspend fun prePopulateDatabase(gamesDao: LetterGameDao, hintDao: HintsDao, levelsDao: LevelsDao) {
            insertGames(gamesDao, hintDao, levelsDao)
        }

        suspend fun insertGames(gamesDao: LetterGameDao, hintDao: HintsDao, levelsDao: LevelsDao) {

            // The hints resource holds a single TotalHints object, while the games and levels
            // resources hold JSON arrays. The anonymous TypeToken subclasses keep the generic List
            // type so that Gson builds LetterGame and TotalLevels items.
            val hints = resources.openRawResource(R.raw.hints).bufferedReader().use { it.readText() }
            val dataClass = object : TypeToken<TotalHints>() {}

            val totalHints = Gson().fromJson<TotalHints>(hints, dataClass.type)
            hintDao.insertHints(totalHints)


            val gamesList = resources.openRawResource(R.raw.lettergame).bufferedReader().use { it.readText() }
            val listClass = object : TypeToken<List<LetterGame>>() {}

            val letterGames = Gson().fromJson<List<LetterGame>>(gamesList, listClass.type)
            gamesDao.insertGames(letterGames)

            val levels = resources.openRawResource(R.raw.levels).bufferedReader().use { it.readText() }
            val levelsClass = object : TypeToken<List<TotalLevels>>() {}

            val levelList = Gson().fromJson<List<TotalLevels>>(levels, levelsClass.type)
            levelsDao.insertLevels(levelList)
        }

    }
}
