/*
 * Exercises the history DAO against an in-memory Room database. JUnit makes a new instance for
 * each test, so each test gets a fresh database, which is closed after it. The test inserts two
 * works, reads them back in order, by job id and by red point, then updates one and deletes it.
 */
package com.rensania.aiportrait.room

import androidx.room.Room

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryStoreTest {
    /**
     * Main-thread queries are allowed because the test calls the DAO synchronously on its own
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DataBase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.getHistoryDao()

    @After
    fun close() = db.close()

    private fun work(jobId: String, updatedAt: Long, state: Int = 0, redPoint: Int = 0) =
        HistoryData(0, null, "/sdcard/in.jpg", updatedAt, state, jobId, null, redPoint, 3)

    @Test
    fun worksAreStoredFoundUpdatedAndDeleted() {
        dao.insertHistory(work("older", 100))
        dao.insertHistory(work("newer", 200, redPoint = 1))

        // The newer updatedAt, 200, comes before 100, so the list is ordered newest first.
        assertEquals(listOf("newer", "older"), dao.getAllHistory().map { it.jobId })
        val stored = dao.getHistoryByJobId("older")!!
        assertEquals("/sdcard/in.jpg", stored.oldImage)
        assertEquals(listOf("newer"), dao.getHistoryByRedPoint(1).map { it.jobId })

        stored.state = 2
        stored.imageUrl = "https://result/1.png"
        dao.updateHistory(stored)
        assertEquals("https://result/1.png", dao.getHistoryByState(2).single().imageUrl)

        // The delete returns the number of rows removed: one for the stored work.
        assertEquals(1, dao.deleteHistory(stored))
        assertNull(dao.getHistoryByJobId("older"))
    }
}
