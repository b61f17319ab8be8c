/*
 * Room access interface for the ticket table: insert writes a TicketDb row, replacing any row that
 * clashes on a key, while the queries read rows back as Ticket or delete them.
 */
package app.ticket.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.ticketing.db.TicketDb;

import java.util.List;

@Dao
public interface TicketDao {

    @Insert(onConflict = REPLACE)
    void insert(TicketDb ticket);

    @Query("SELECT * from ticket WHERE id = :id LIMIT 1")
    Ticket findById(int id);

    /**
     * Substring match, newest id first: an empty argument becomes '%%' and matches every non-null
     * status.
     */
    @Query("SELECT * from ticket WHERE ticketStatus LIKE '%' || :ticketStatus || '%' ORDER BY id DESC")
    List<Ticket> findByStatus(String ticketStatus);

    /**
     * Both deletes return the number of rows removed, 0 when nothing matched.
     */
    @Query("DELETE FROM ticket WHERE id = :id")
    int deleteById(int id);

    @Query("DELETE FROM ticket")
    int deleteAll();

}
