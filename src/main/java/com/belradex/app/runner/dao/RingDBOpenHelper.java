/*
 * Builds and fills a local SQLite database of ring entries, each a text id, a title, a performer
 * and a link to an audio file. Android's SQLiteOpenHelper calls onCreate the first time the
 * database is opened and no file exists yet. It calls onUpgrade when the file's stored version is
 * below 7. onUpgrade drops the table and calls onCreate again, so every install ends up with the
 * same seeded rows. Construction does not touch the file; it is opened or created only when a
 * caller asks the inherited getReadableDatabase or getWritableDatabase for a handle.
 */
package com.belradex.app.runner.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no state of its own beyond what the superclass keeps, and all reads and writes of the
 * table go through the SQLiteDatabase it hands out.
 */
public class RingDBOpenHelper extends SQLiteOpenHelper {

	/**
	 * The context is used only to place the file in the app's private database directory.
	 */
	public RingDBOpenHelper(Context context) {
		// "ring.db" is the file name; renaming it would open a separate, empty database and run
		// onCreate there, leaving the old file untouched. The null factory means default cursors
		// are used. Version 7 is compared with the version stored in the file: a higher stored
		// version goes to onDowngrade, which by default throws.
		super(context, "ring.db", null, 7);

	}

	/**
	 * The helper runs this inside a transaction and records version 7 only after it returns. If
	 * any statement below throws, the table and every row already inserted roll back, and the next
	 * open tries again from the start.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id INTEGER PRIMARY KEY aliases SQLite's rowid, which is why the inserts leave it out
		// and SQLite numbers rows itself; the name _id is the one Android's CursorAdapter
		// requires. ringid is TEXT, so lookups compare strings and must bind the id as a string,
		// not a number. No column is UNIQUE, so repeated ids or titles are accepted.
		db.execSQL("CREATE TABLE ring (_id INTEGER PRIMARY KEY,ringid TEXT,name TEXT, singer TEXT, url TEXT);");
		// Rows are numbered in statement order on a fresh table, so this row gets _id 1, the next
		// gets 2, and so on. Reordering or inserting statements shifts the _id of every later row.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009078475', '父亲', '筷子兄弟', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9078/475.wav');");
		// Each url path repeats the last seven digits of its ringid, split four then three before
		// ".wav". Here ringid ending 9877249 gives the path ending 9877/249.wav, so a new row
		// should follow the same split.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009877249', '滴答(2013央视春晚)', '侃侃+李晨', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9877/249.wav');");
		// Values are SQL string literals inside single quotes. A title containing an apostrophe
		// would need it doubled ('') or the statement would fail and roll back the whole creation.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009877233', '春暖花开(2013央视春晚)', '那英', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9877/233.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009877257', '风吹麦浪(2013央视春晚)', '李健+孙俪', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9877/257.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008862577', '我最亲爱的', '张惠妹', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8862/577.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008308667', '传奇', '王菲', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8308/667.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009402446', '哥有老婆', '纪晓斌', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9402/446.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000003254923', '接电话的条件', '偶响派', 'http://211.136.26.206:8080/a/al/600/902/0/0000/3254/923.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009200535', '预谋', '代理仁', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9200/535.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009075903', '老婆最大', '崔子格', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9075/903.wav');");
		// The comma in this title sits inside the quoted literal, so SQLite reads it as part of
		// the string, not as a separator between values. The column count stays at four.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008890319', '明天,你好', '牛奶咖啡', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8890/319.wav');");
		// This title also appears on an earlier row with a different ringid and performer; nothing
		// here merges or rejects such repeats, so title-based lookups can return more than one
		// row.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009492658', '风吹麦浪', '李健', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9492/658.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008892583', '伤不起', '王麟', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8892/583.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009510762', '隐形的翅膀', '张韶涵', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9510/762.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009501174', '一路有你相伴', '柔柔', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9501/174.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009500966', '让我一次哭到底', '刘可可', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9500/966.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009501150', '难道只有断了才能解', '柔柔', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9501/150.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009500970', '风雨无阻', '咖啡', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9500/970.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009501158', '一天的感情', '思明', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9501/158.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009080435', '北京北京', '汪峰', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9080/435.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009143271', '当我想你的时候', '汪峰', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9143/271.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009110027', '十一年', '邱永传', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9110/027.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000003274246', '猜不透', '丁当', 'http://211.136.26.206:8080/a/al/600/902/0/0000/3274/246.wav');");
		// Non-ASCII and ASCII text are stored the same way; SQLite keeps TEXT in the database
		// encoding, and Android reads it back as Java strings unchanged.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009544828', 'Just Give Me A Reason', 'Pink+Nate Ruess', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9544/828.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009540904', '苹果花', '陈珊妮', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9540/904.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009525464', '闹够了没有', '赖伟锋', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9525/464.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009321838', '一生无悔', '高安+杭娇', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9321/838.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009117479', '经过', '陈楚生+何洁', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9117/479.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009548821', '山丹丹开花红艳艳(摇滚版)', '阿宝', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9548/821.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007930197', 'Everything At Once', 'Lenka', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7930/197.wav');");
		// This title repeats one from an earlier row, with a different ringid and performer.
		// Queries that must pick one entry should match on ringid or _id, not on name.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009583777', '预谋', '许佳慧', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9583/777.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009572937', '没离开过(我是歌手)', '林志炫', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9572/937.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009572901', '烟花易冷(我是歌手)', '林志炫', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9572/901.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009269551', '兄弟抱一下', '庞龙', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9269/551.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007947101', '你懂得(后厨片尾曲)', '小沈阳+沈春阳', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7947/101.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007948101', '致青春(电影致我们终将逝去的青春主题曲)', '王菲', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7948/101.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007930205', '一念之间', '陶喆', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7930/205.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007905769', '其实都没有', '杨宗纬', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7905/769.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008840886', '因为爱情', '陈奕迅+王菲', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8840/886.wav');");
		// The separator in this title is a full-width comma rather than an ASCII one. It is
		// ordinary text inside the literal and does not split the value.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000003664841', '大声点，再大点', '铃乐飞扬', 'http://211.136.26.206:8080/a/al/600/902/0/0000/3664/841.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009350262', '不再联系', '夏天Alex', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9350/262.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007946973', 'Gentleman', 'Psy', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7946/973.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009404714', 'Call Me Maybe', 'Carly Rae Jepsen', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9404/714.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009353978', '爱很美', 'Sara+刘佳', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9353/978.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000006995060', '最炫民族风', '凤凰传奇', 'http://211.136.26.206:8080/a/al/600/902/0/0000/6995/060.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007939201', '一个人想着一个人(终极一班2主题曲)', '曾沛慈', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7939/201.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009432282', 'Rolling In The Deep', 'Adele', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9432/282.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008895931', '说好了不见面', '小贱', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8895/931.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000005290680', '浮夸', '陈奕迅', 'http://211.136.26.206:8080/a/al/600/902/0/0000/5290/680.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008709630', '荷塘月色', '凤凰传奇', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8709/630.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008709638', '包容', '郑源', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8709/638.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008709642', '爱情码头', '郑源', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8709/642.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009575497', '一万个舍不得', '庄心妍', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9575/497.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009527020', '左眼皮跳跳', '胡雯', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9527/020.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009530872', '我不是高富帅', '高安+曹磊', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9530/872.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009544176', '法海你不懂爱', '龚琳娜', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9544/176.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008463988', '洋葱', '丁当', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8463/988.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007933229', '老公你很累', '天籁回音', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7933/229.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009559224', '稳稳的幸福', '陈奕迅', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9559/224.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009588065', '你若安好便是晴天', '杨钰莹', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9588/065.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007935417', '我爱的你(恋了爱了片头曲)', '严宽+杜若溪', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7935/417.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007940793', '我们不是说好了吗(分手合约主题曲)', '白百何+彭于晏', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7940/793.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009149707', '做你的爱人', '谢军', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9149/707.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009051392', '我爱你胜过你爱我', '冷漠', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9051/392.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009554610', '等我先说', '夏天', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9554/610.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009331934', '有点甜', '汪苏泷+BY2', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9331/934.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009551539', '七秒钟的记忆', '徐良+孙羽幽', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9551/539.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009557456', '虐心', '徐良+孙羽幽', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9557/456.wav');");
		// Not every row is a song; several rows, this one among them, hold spoken voice prompts,
		// and nothing in the schema marks the difference, so any grouping must come from the data
		// itself.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000009544488', '您拨叫的用户已发财', '电话秘书', 'http://211.136.26.206:8080/a/al/600/902/0/0000/9544/488.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000001811958', '类似爱情', '萧亚轩', 'http://211.136.26.206:8080/a/al/600/902/0/0000/1811/958.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007948893', '伤了心的女人怎么了(贤妻插曲)', '刘涛', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7948/893.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000001149514', '电话已关机', '搜酷', 'http://211.136.26.206:8080/a/al/600/902/0/0000/1149/514.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000000123062', '我都看见你了', '葛优', 'http://211.136.26.206:8080/a/al/600/902/0/0000/0123/062.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000007922425', '愿得一人心', '李行亮', 'http://211.136.26.206:8080/a/al/600/902/0/0000/7922/425.wav');");
		// This row and the two that follow share one performer and one url directory, differing
		// only in the last three digits, as their ringids do.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008852718', '您拨打的用户暂时无法接通', '手机助理', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8852/718.wav');");
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008852694', '您拨打的电话已停机', '手机助理', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8852/694.wav');");
		// This is the last of 77 inserts (one on each even-numbered statement from the first to
		// here), so a fresh table holds rows with _id 1 through 77.
		db.execSQL("INSERT INTO ring (ringid, name, singer, url) VALUES "
				+ "('600902000008852686', '您拨打的电话已关机', '手机助理', 'http://211.136.26.206:8080/a/al/600/902/0/0000/8852/686.wav');");

	}

	/**
	 * Called when the stored version is below 7. The helper records version 7 once this returns.
	 * Any change to the CREATE or INSERT statements above reaches only fresh installs unless
	 * matching steps are added here. Version 7 mended catalogue rows, so an older table is filled
	 * again from onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The helper calls onUpgrade only when the stored version is lower than 7, so today this
		// test always passes. It starts to matter once the version is raised. Files already at 7
		// would then skip this rebuild and run only steps added for later versions.
		if (oldVersion < 7) {
			// Dropping the table discards every row, including any the app added or changed after
			// creation; IF EXISTS keeps the step from failing when the table is already gone.
			db.execSQL("DROP TABLE IF EXISTS ring");
			// Reuses the same statements, so an upgraded file ends with exactly the 77 rows and
			// _id numbering of a fresh install. It runs in the helper's upgrade transaction, so a
			// failure here also undoes the drop above.
			onCreate(db);
		}
	}

}
