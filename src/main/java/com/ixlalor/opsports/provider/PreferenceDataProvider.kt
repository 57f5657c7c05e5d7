/*
 * Exposes two preference stores to other processes through a content provider. The "user" path is
 * backed by a SQLite table, and the "football" path is backed by a football database and
 * repository. The UriMatcher built at construction maps each path to a code. query and bulkInsert
 * branch on that code, either returning a cursor or converting ContentValues rows into model
 * objects for the matching store. call reads and writes a single launch flag through
 * PreferenceUtil, independent of any URI.
 */
package com.ixlalor.opsports.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.ixlalor.opsports.dao.UserPreferenceDao
import com.ixlalor.opsports.db.DatabaseHelper
import com.ixlalor.opsports.football.db.FootballDatabase
import com.ixlalor.opsports.football.model.FootballPreference
import com.ixlalor.opsports.football.repository.FootballPreferenceRepository
import com.ixlalor.opsports.model.cricket.Option
import com.ixlalor.opsports.util.PreferenceUtil

class PreferenceDataProvider : ContentProvider() {

	private lateinit var uriMatcher: UriMatcher

	/**
	 * Opened on first access by a user query, so onCreate does no database work. Null propagates
	 * to query, which then returns null.
	 */
	private val sqLiteDatabase: SQLiteDatabase? by lazy {
		DatabaseHelper.getInstance(context).writableDatabase
	}


	companion object {
		private const val TAG = "UserPreferenceDataProvider"
		private const val AUTHORITIES_NAME = "com.ixlalor.opsports.provider.PREFERENCE"
		private const val CODE_USER_PREFERENCE_OPTION = 0
		private const val CODE_FOOTBALL_PREFERENCE = 1
		private const val FOOTBALL_ID = "id"
		private const val FOOTBALL_NAME = "name"
		private const val FOOTBALL_LEAGUE_ID = "leagueId"
		private const val FOOTBALL_LOGO = "logo"
		private const val FOOTBALL_TYPE = "type"
		private const val KEY_CAN_LAUNCH_PREFERENCE = "key_can_launch_preference"
		private const val GET_CAN_LAUNCH_PREFERENCE = "getCanLaunchPreference"
		private const val SET_CAN_LAUNCH_PREFERENCE = "setCanLaunchPreference"
	}

	init {
		// Built at construction so matching is ready before any callback. URIs outside the two
		// paths match NO_MATCH, which no branch handles.
		uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
		uriMatcher.addURI(AUTHORITIES_NAME, "user", CODE_USER_PREFERENCE_OPTION)
		uriMatcher.addURI(AUTHORITIES_NAME, "football", CODE_FOOTBALL_PREFERENCE)
	}

	override fun onCreate(): Boolean {
		Log.d (TAG,"onCreate")
		return true
	}

	override fun query(
		uri: Uri,
		projection: Array<out String>?,
		selection: String?,
		selectionArgs: Array<out String>?,
		sortOrder: String?
	): Cursor? {
		val match = uriMatcher.match(uri)
		Log.d (TAG,"query uri match code  = $match")
		when (match) {
			CODE_USER_PREFERENCE_OPTION -> {
				// Returns every row of user_preference ordered by type descending. The caller's
				// projection, selection, arguments and sortOrder are not used.
				return sqLiteDatabase?.query(
					"user_preference",
					null, "", null, "", "",
					"type DESC"
				)
			}
			CODE_FOOTBALL_PREFERENCE -> {
				// The cast requires the provider's context to be an Application instance; any
				// other context type makes it throw.
				val footballDB: FootballDatabase =
					FootballDatabase.getInstance(context as Application)
				return footballDB.footballPreferenceDAO().footballPreferencesCursor
			}
		}
		// Reached for any unmatched URI, giving the caller a null cursor.
		return null
	}


	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		val code =uriMatcher.match(uri)
		Log.d (TAG,"uri match code  = $code")
		return uri
	}

	override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
		val code = uriMatcher.match(uri)
		Log.d(TAG,"bulkInsert uri match code  = $code")
		when (code) {
			CODE_USER_PREFERENCE_OPTION -> {
				val optionList: MutableList<Option> = ArrayList()
				for (value in values) {
					val id = value.get("_id")
					val name = value.get("name")
					val type = value.get("type")
					// type must be present as an Int, because the non-nullable cast throws on null
					// or any other type. _id and name may be absent, and the third argument is
					// fixed at -1.
					optionList.add(Option(id as String?, name as String?, -1, type as Int))
				}
				UserPreferenceDao(context).insertUserPreference(optionList)
			}
			CODE_FOOTBALL_PREFERENCE -> {
				val footballPreferenceList: MutableList<FootballPreference> = ArrayList()
				for (value in values) {
					val id = value.get(FOOTBALL_ID)
					val name = value.get(FOOTBALL_NAME)
					val leagueId = value.get(FOOTBALL_LEAGUE_ID)
					val logo = value.get(FOOTBALL_LOGO)
					val type = value.get(FOOTBALL_TYPE)
					// id, leagueId, logo and type must be present with exactly these boxed types
					// (Long, Long, Int, Int); only name may be null. For example, an id stored as
					// Int 5 fails the Long cast.
					footballPreferenceList.add(
						FootballPreference(
							id as Long, name as String?, leagueId as Long,
							logo as Int, type as Int
						)
					)
				}
				FootballPreferenceRepository.getInstance(context as Application)
					.insert(footballPreferenceList)
			}
		}
		// The input count is returned whatever the URI, including when no branch matched.
		return values.size
	}

	override fun call(
		method: String,
		arg: String?,
		extras: Bundle?
	
	): Bundle? {
		val bundle = Bundle()
		Log.d(TAG, "call method = $method")
		when (method) {
			// Saves the extra's value, or true when extras or the key is missing. This branch then
			// falls through to return null.
			SET_CAN_LAUNCH_PREFERENCE -> {
				PreferenceUtil.getInstance(context)
					.save(
						"can_launch_preference",
						extras?.get(KEY_CAN_LAUNCH_PREFERENCE) ?: true
					)
			}
			GET_CAN_LAUNCH_PREFERENCE -> {
				// Defaults to false, so the flag reads as off until a set call stores a value.
				val canLaunch = PreferenceUtil.getInstance(context).getBoolean(
					"can_launch_preference", false
				)
				bundle.putBoolean(KEY_CAN_LAUNCH_PREFERENCE, canLaunch)
				return bundle
			}
		}
		return null
	}

	override fun delete(
		uri: Uri,
		selection: String?,
		selectionArgs: Array<out String>?
	): Int {

		return -1

	}

	override fun getType(uri: Uri): String? {

		return null
	}

	override fun update(
		uri: Uri,
		values: ContentValues?,
		selection: String?,
		selectionArgs: Array<out String>?
	): Int {

		return -1
	}
}
