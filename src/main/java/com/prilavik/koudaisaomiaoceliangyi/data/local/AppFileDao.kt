/*
 * Room queries over app_files, returning newest-first Flows that emit again when the table
 * changes, plus suspend writes.
 */
package com.prilavik.koudaisaomiaoceliangyi.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AppFileDao {
    @Query("SELECT * FROM app_files ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<AppFileEntity>>

    @Query("SELECT * FROM app_files WHERE type = :type ORDER BY createdAt DESC")
    fun observeByType(type: String): Flow<List<AppFileEntity>>

    /**
     * A row whose id already exists is replaced; with id 0 a new id is generated and returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: AppFileEntity): Long

    @Query("DELETE FROM app_files WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM app_files WHERE type = :type")
    suspend fun deleteByType(type: String)

    @Query("DELETE FROM app_files WHERE path = :path")
    suspend fun deleteByPath(path: String)
}
