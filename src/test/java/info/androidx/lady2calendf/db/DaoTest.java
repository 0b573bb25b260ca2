package info.androidx.lady2calendf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void todoDefaultsAndRoundTrip() throws Exception {
		Todo todo = new Todo();
		assertEquals("3", todo.getPriority());
		assertEquals(Long.valueOf(0), todo.getIdmedicine());
		assertNull(todo.getBackid());
		assertEquals("", todo.getTitle());
		todo.setIdmedicine(null);
		assertEquals(0L, todo.getIdmedicine().longValue());
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(todo);

		TodoDao dao = new TodoDao(ctx);
		assertEquals(0L, dao.getMaxId());
		todo.setTitle("t");
		todo.setHiduke("2024/03/05");
		todo.setBackid(dao.getMaxId() + 1);
		Todo saved = dao.save(todo);
		assertEquals("t", saved.getTitle());
		assertEquals("3", saved.getPriority());
		assertEquals(Long.valueOf(0), saved.getIdmedicine());
		assertEquals(Long.valueOf(1), saved.getBackid());
		// save fills month and day from hiduke, so "2024/03/05" gives hidukem 3 and hiduked 5.
		assertEquals(3, saved.getHidukem());
		assertEquals(5, saved.getHiduked());
		saved.setContent("c");
		saved.setIdmedicine(7L);
		// saved now has a row id, so this save must update that row rather than add a new one.
		dao.save(saved);
		Todo loaded = dao.load(saved.getRowid());
		assertEquals("c", loaded.getContent());
		assertEquals(Long.valueOf(7), loaded.getIdmedicine());
		assertEquals(1, dao.list("hiduke = ?", new String[] {"2024/03/05"}, null).size());
		assertEquals(1, new TodoDao(ctx).listFirst("hiduke = ?", new String[] {"2024/03/05"}, "hiduke,priority,jikanfrom,_id").size());
		// list must still work after the read database is closed, whether through this DAO or
		// another instance.
		dao.closeReadDb();
		new TodoDao(ctx).closeReadDb();
		assertEquals(1, dao.list().size());
		assertEquals(1L, dao.getMaxId());
		dao.delete(loaded);
		assertNull(dao.load(loaded.getRowid()));
	}

	@Test
	public void osiraseAndDetailRoundTrip() {
		OsiraseDao dao = new OsiraseDao(ctx);
		Osirase o = new Osirase();
		o.setTitle("o");
		o.setHidukeFrom("2024/01/02");
		o.setSun("Y");
		o.setSort(4);
		o.setPriority("2");
		Osirase saved = dao.save(o);
		// An unset backid stays null and hidukeTo reads back as "", while fromd takes the day of
		// hidukeFrom, so "2024/01/02" gives 2.
		assertNull(saved.getBackid());
		assertEquals("Y", saved.getSun());
		assertEquals(4, saved.getSort());
		assertEquals(2, saved.getFromd());
		assertEquals("", saved.getHidukeTo());
		assertEquals(1, dao.list(null, null, "priority,jikanfrom,title,_id").size());
		assertEquals(1, dao.list("backid is null", null).size());
		assertEquals("o", dao.load(saved.getRowid()).getTitle());
		dao.delete(saved);
		assertEquals(0, dao.list().size());

		LadyDetailDao ddao = new LadyDetailDao(ctx);
		LadyDetail d = new LadyDetail();
		d.setShopid(5L);
		d.setName("n");
		d.setWeight(1.5f);
		LadyDetail ds = ddao.save(d);
		assertEquals("n", ds.getName());
		assertEquals(1.5f, ds.getWeight(), 0f);
		// A second save with the row id updates the detail, and the single match for shopid 5
		// shows that no row was added.
		ddao.save(ds);
		assertEquals(1, ddao.list("shopid=?", new String[] {"5"}).size());
		Lady lady = new Lady();
		// delete(Lady) matches the lady's row id against shopid, so rowid 5 removes the detail
		// saved with shopid 5.
		lady.setRowid(5L);
		ddao.delete(lady);
		assertEquals(0, ddao.list().size());
	}

	@Test
	public void ladyDaoCloseDb() {
		new LadyDao(ctx).closeDb();
	}

	@Test
	public void otherDaosKeepWhatTheySave() {
		Holiday h = new Holiday();
		h.setLocale("ja");
		h.setHiduke("2024/01/01");
		h.setContent("元日");
		HolidayDao hdao = new HolidayDao(ctx);
		hdao.save(h);
		assertEquals("元日", hdao.list("locale=? and hiduke=?", new String[] {"ja", "2024/01/01"}).get(0).getContent());

		DayMemo m = new DayMemo();
		m.setHiduke("2024/02/03");
		m.setMarkid("12");
		DayMemoDao mdao = new DayMemoDao(ctx);
		DayMemo ms = mdao.save(m);
		assertEquals("12", ms.getMarkid());
		List<DayMemo> memos = mdao.list("hiduke = ?", new String[] {"2024/02/03"}, "hiduke");
		assertEquals(1, memos.size());
		mdao.delete(ms);
		assertEquals(0, mdao.list().size());

		Iconhistory ih = new Iconhistory();
		ih.setMarkid("dmark1");
		// 1234567890123 exceeds the int range, so reading it back unchanged shows that hidukei is
		// kept as a long.
		ih.setHidukei(1234567890123L);
		IconhistoryDao idao = new IconhistoryDao(ctx);
		idao.save(ih);
		assertEquals(1234567890123L, idao.list("markid = ?", new String[] {"dmark1"}, "hidukei").get(0).getHidukei());

		Medicine med = new Medicine();
		med.setTitle("med");
		med.setTonpuku("Y");
		Medicine meds = new MedicineDao(ctx).save(med);
		assertEquals("Y", meds.getTonpuku());
		assertTrue(meds.getRowid() > 0);
	}
}
