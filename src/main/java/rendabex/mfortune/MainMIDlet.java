/*
 * Runs as a MIDP application whose class holds a fixed table of twelve SignEntry records, built
 * once in a static initializer from literal text, plus parallel arrays of names, day/month ranges
 * and icon paths. The lifecycle callbacks drive a single current ManagableScreen. On the first
 * startApp a Display and a SplashScreen are created, and showScreen switches to the splash. Every
 * later switch also goes through showScreen, which pauses the outgoing screen, makes the new one
 * current and then starts it. pauseApp and a resumed startApp forward to whichever screen is
 * current, and drawStyledString is a shared helper that draws text plain, shadowed or outlined.
 */
package rendabex.mfortune;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {
	/**
	 * Null until the first startApp call assigns it, so showScreen can only run after that call.
	 */
	Display display;

	/**
	 * Entries 0 to 2 copy their sign from here, while entries 3 to 11 assign identical literal
	 * text, so editing this array changes only the first three SignEntry records.
	 */
	static final String[] signStrings = { "白羊座", "金牛座", "雙子座", "巨蟹座", "獅子座",
			"處女座", "天秤座", "天蠍座", "人馬座", "山羊座", "水瓶座", "雙魚座" };
	/**
	 * Day/month ranges, twelve entries; for example "21/3-20/4" runs from 21 March to 20 April.
	 * Entry 9, "21/12-19/1", starts later in the year than it ends, so a simple start-to-end range
	 * test fails for it.
	 */
	static final String[] birthdayStrings = { "21/3-20/4", "21/4-20/5",
			"21/5-20/6", "21/6-20/7", "21/7-21/8", "22/8-22/9", "23/9-22/10",
			"23/10-22/11", "23/11-20/12", "21/12-19/1", "20/1-18/2", "19/2-20/3" };
	/**
	 * Twelve resource paths whose numeric suffix equals the array index 0 to 11.
	 */
	static final String[] signIconPaths = { "/img/sign_28x28_0.png",
			"/img/sign_28x28_1.png", "/img/sign_28x28_2.png",
			"/img/sign_28x28_3.png", "/img/sign_28x28_4.png",
			"/img/sign_28x28_5.png", "/img/sign_28x28_6.png",
			"/img/sign_28x28_7.png", "/img/sign_28x28_8.png",
			"/img/sign_28x28_9.png", "/img/sign_28x28_10.png",
			"/img/sign_28x28_11.png" };
	/**
	 * The static block below fills all twelve slots during class initialization, so the table is
	 * complete before any code can read it.
	 */
	static final SignEntry[] signs = new SignEntry[12];
	static {
		// Each block below advances i, then creates the SignEntry before writing its fields;
		// writing a field first would dereference a null slot.
		int i = 0;

		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = signStrings[i];

		signs[i].goodType = "行動派";
		signs[i].badType = "衝動派";
		signs[i].goods = new String[] { "積極", "有活力", "坐言起行", "勇敢", "進取",
				"做事果斷", "具自信", "有情有義", "主動", "富競爭力", "愛恨分明", "熱情", "快速",
				"獨立", "不喜拖泥帶水" };
		signs[i].bads = new String[] { "專制", "禍從口出", "欠缺耐性", "易發脾氣",
				"浮跨", "粗心大意", "自以為是", "好勝心強", "反叛", "魯莽草率", "做事欠周詳",
				"自尊心強", "自大自私" };
		signs[i].luckyColors = new String[] { "紅色", "金色" };
		// Hex literals; 0x6 and 0x7 are simply 6 and 7.
		signs[i].luckyNumbers = new int[] { 0x6, 0x7 };
		signs[i].luckyDay = "星期二";
		signs[i].luckyItem = "紅寶石";
		// Both lover arrays hold three values from 0x0 to 0xB, the same range as signIndex. For
		// example, entry 0's goodLovers {0, 4, 8} includes its own index 0.
		signs[i].goodLovers = new int[] { 0x0, 0x4, 0x8 };
		signs[i].badLovers = new int[] { 0x9, 0x3, 0x7 };

		signs[i].marriageDate = "23-33歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = signStrings[i];

		signs[i].goodType = "保守型";
		signs[i].badType = "固執型";
		signs[i].goods = new String[] { "盡忠職守", "忍耐力強", "堅持理想", "腳踏實地",
				"有安全感", "有計劃", "溫柔專一", "有規律", "有藝術細胞", "浪漫感性", "實話實說",
				"溫純自在", "美食主義者" };
		signs[i].bads = new String[] { "硬頸執著", "慢條斯理", "任性妄為", "脾氣暴躁", "要面子",
				"自把自為", "缺乏創意", "物質主義", "貪食", "佔有慾強", "自我放縱", "吃醋精",
				"缺乏安全感" };
		signs[i].luckyColors = new String[] { "淡藍", "黃色" };
		signs[i].luckyNumbers = new int[] { 0x1, 0x9 };
		signs[i].luckyDay = "星期五";
		signs[i].luckyItem = "白金";
		signs[i].goodLovers = new int[] { 0x5, 0x9, 0x1 };
		signs[i].badLovers = new int[] { 0x4, 0x6, 0x8 };

		signs[i].marriageDate = "25、28-35歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = signStrings[i];

		signs[i].goodType = "靈活派";
		signs[i].badType = "善變型";
		signs[i].goods = new String[] { "反應敏捷", "適應力強", "愛變化", "孩子氣",
				"坦白樂觀", "善於溝通", "風趣幽默", "好奇敏捷", "判斷力強", "感覺敏銳", "聰明熱情",
				"活潑機靈", "口齒伶俐", "好奇創新" };
		signs[i].bads = new String[] { "不專一", "善變狡猾", "攻於心計", "太愛玩", "神經質",
				"言多", "貪新忘舊", "心不在焉", "五時花六時變", "持久力低", "虎頭蛇尾", "輕浮膚淺",
				"欠缺誠意", "不安分" };
		signs[i].luckyColors = new String[] { "橙色", "天藍" };
		signs[i].luckyNumbers = new int[] { 0x3, 0x4 };
		signs[i].luckyDay = "星期三";
		signs[i].luckyItem = "手鏈";
		signs[i].goodLovers = new int[] { 0xA, 0x6, 0x2 };
		signs[i].badLovers = new int[] { 0x5, 0xB, 0x9 };

		signs[i].marriageDate = "22、30?歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		// Literal equal to signStrings[3]; the same holds for each later entry and its index.
		signs[i].sign = "巨蟹座";

		signs[i].goodType = "溫柔的";
		signs[i].badType = "陰沉的";
		signs[i].goods = new String[] { "細心溫柔", "有情有義", "感情豐富", "善解人意",
				"樂於助人", "直覺敏銳", "觀察力強", "無微不至", "富同情心", "記憶力強", "愛家庭愛打掃",
				"不衝動", "堅強持久" };
		signs[i].bads = new String[] { "情緒化", "喜怒無常", "心腸太軟", "容易受傷",
				"敏感消極", "疑心重", "依賴自憐", "自私懶散", "逃避現實", "容易焦慮", "妒忌心重",
				"疏離感", "多愁善感", "感情用事" };
		signs[i].luckyColors = new String[] { "銀色", "淺紫色" };
		signs[i].luckyNumbers = new int[] { 0x3, 0x8 };
		signs[i].luckyDay = "星期五";
		signs[i].luckyItem = "鏡子";
		signs[i].goodLovers = new int[] { 0x7, 0xB, 0x3 };
		signs[i].badLovers = new int[] { 0x0, 0x6, 0xA };

		signs[i].marriageDate = "20、21、28歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "獅子座";

		signs[i].goodType = "自信一族";
		signs[i].badType = "虛榮一族";
		signs[i].goods = new String[] { "組織力強", "重義氣", "堅持理想", "領導力強",
				"剛強", "浪漫專一", "誠懇", "樂觀自信", "熱情大方", "遇事果決", "慷慨助人",
				"舉止雍容", "重義表", "積極進取", "鬥志頑強" };
		signs[i].bads = new String[] { "野心太大", "獨斷獨行", "專制霸道", "英雄主義",
				"誇張愛面", "虛榮驕傲", "易受傷害", "戲劇化", "武斷", "支配慾強", "逆我者亡",
				"獨裁殘酷", "揮霍無度", "自我自大" };
		signs[i].luckyColors = new String[] { "金色", "白色" };
		signs[i].luckyNumbers = new int[] { 0x5, 0x9 };
		signs[i].luckyDay = "星期日";
		signs[i].luckyItem = "銀筆";
		signs[i].goodLovers = new int[] { 0x0, 0x8, 0x4 };
		signs[i].badLovers = new int[] { 0x1, 0x7, 0x9 };

		signs[i].marriageDate = "25-31歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "處女座";

		signs[i].goodType = "力求完美的";
		signs[i].badType = "吹毛求疵的";
		signs[i].goods = new String[] { "腳踏實地", "勤奮上進", "精確求真", "有耐性",
				"忠誠", "服從性高", "記憶力強", "細心", "完美主義", "樂於助人", "溫和仁慈",
				"有邏輯", "分析力強", "有條不紊", "感覺敏銳" };
		signs[i].bads = new String[] { "有潔癖", "悲觀憂慮", "自私狡辯", "畏首畏尾",
				"緊張不安", "心胸狹窄", "小心眼", "杞人憂天", "久領導力", "挑剔愛批評",
				"墨守成規", "空虛苦悶" };
		signs[i].luckyColors = new String[] { "深藍", "米色" };
		signs[i].luckyNumbers = new int[] { 0x4, 0x8 };
		signs[i].luckyDay = "星期三";
		signs[i].luckyItem = "口紅";
		signs[i].goodLovers = new int[] { 0x1, 0x9, 0x5 };
		signs[i].badLovers = new int[] { 0x2, 0x8, 0xA };

		signs[i].marriageDate = "21、35歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "天秤座";

		signs[i].goodType = "公正持平的";
		signs[i].badType = "猶豫不決的";
		signs[i].goods = new String[] { "正義感", "愛好和平", "交遊廣闊", "客觀親切",
				"理想主義者", "浪漫重感情", "舉止優雅", "處事圓滑", "誠實溫和", "靈活變通",
				"審美眼光高", "友善平靜", "思巧有彈性" };
		signs[i].bads = new String[] { "優柔寡斷", "把持不定", "狡猾老練", "浮跨",
				"虎頭蛇尾", "喜成眾人焦點", "沒主見", "不善獨處", "揮霍無度", "散慢懶惰",
				"顧慮太多", "善變", "容易放棄", "行動力弱" };
		signs[i].luckyColors = new String[] { "粉紅", "橙色" };
		signs[i].luckyNumbers = new int[] { 0x6, 0x9 };
		signs[i].luckyDay = "星期五";
		signs[i].luckyItem = "粉紅內衣";
		signs[i].goodLovers = new int[] { 0xA, 0x2, 0x6 };
		signs[i].badLovers = new int[] { 0x3, 0x9, 0xB };

		signs[i].marriageDate = "19、24、31、36歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "天蠍座";

		signs[i].goodType = "忠心耿耿的";
		signs[i].badType = "疑心滿滿的";
		signs[i].goods = new String[] { "直覺力強", "勇於承擔", "赴湯蹈火", "忠心",
				"堅毅不屈", "愛恨分明", "深思熟慮", "冷靜賣力", "性感熱情", "分析力強",
				"足智多謀", "秘密多", "具挑戰性", "愛紀律", "追根究底" };
		signs[i].bads = new String[] { "深藏不露", "好色犯賤", "報復自大", "愛挖苦",
				"苛求", "神經質", "感情用事", "怨恨妒忌", "敏感殘暴", "反叛對抗", "孤獨固執",
				"被虐狂", "悲觀主觀", "口是心非", "佔有慾強", "個性陰沉" };
		signs[i].luckyColors = new String[] { "深紅", "黑色" };
		signs[i].luckyNumbers = new int[] { 0x3, 0x5 };
		signs[i].luckyDay = "星期二";
		signs[i].luckyItem = "香水";
		signs[i].goodLovers = new int[] { 0xB, 0x3, 0x7 };
		signs[i].badLovers = new int[] { 0xA, 0x4, 0x8 };
		signs[i].marriageDate = "35、38-40歲";
		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "人馬座";

		signs[i].goodType = "樂觀的";
		signs[i].badType = "放縱的";
		signs[i].goods = new String[] { "崇尚自由", "坦白親切", "正義熱情", "喜歡戶外運動",
				"探索精神", "樂觀自信", "充滿理想", "愛挑戰愛思考", "開朗活潑", "運籌帷幄", "應變力高",
				"創意無窮", "大方瀟灑", "求知慾強" };
		signs[i].bads = new String[] { "不負責任", "不識抬舉", "多情忘情", "心直口快",
				"嘮叨", "支配慾強", "自我縱容", "性急激動", "好賭", "不切實際", "魯莽頂撞",
				"盲目樂觀", "不安分", "討厭束縛", "怕悶", "較難馴服" };
		signs[i].luckyColors = new String[] { "寶藍", "金黃色" };
		signs[i].luckyNumbers = new int[] { 0x3, 0x9 };
		signs[i].luckyDay = "星期四";
		signs[i].luckyItem = "頸鏈";
		signs[i].goodLovers = new int[] { 0x4, 0x0, 0x8 };
		signs[i].badLovers = new int[] { 0x5, 0xB, 0x9 };

		signs[i].marriageDate = "32、40、43歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "山羊座";

		signs[i].goodType = "腳踏實地";
		signs[i].badType = "嚴肅悲觀";
		signs[i].goods = new String[] { "具領導才能", "全力以赴", "負責任", "循規蹈矩",
				"商業頭腦", "實際", "節儉勤奮", "家庭觀念重", "重視紀律", "堅守原則", "謹慎可靠",
				"有耐心", "野心勃勃", "事業心重", "條理分明" };
		signs[i].bads = new String[] { "自我中心", "保守現實", "固執橫蠻", "應變力低",
				"苛刻冷漠", "冷酷無情", "功利主義", "太著重傳統", "拘緊", "悲觀守舊", "堅持己見",
				"爭權", "脾氣失控", "不善溝通", "壓抑感情" };
		signs[i].luckyColors = new String[] { "灰色", "綠色" };
		signs[i].luckyNumbers = new int[] { 0x6, 0x8 };
		signs[i].luckyDay = "星期六";
		signs[i].luckyItem = "玫瑰花";
		signs[i].goodLovers = new int[] { 0x1, 0x5, 0x9 };
		signs[i].badLovers = new int[] { 0x0, 0x6, 0x4 };
		signs[i].marriageDate = "26-37歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "水瓶座";

		signs[i].goodType = "創意無限";
		signs[i].badType = "我行我素";
		signs[i].goods = new String[] { "重視友情", "忠誠具義氣", "想像力豐富", "幽默感",
				"樂於助人", "好奇心", "善解人意", "冷靜理智", "腦筋靈活", "大膽創新", "獨立",
				"追求知識", "好學博愛", "處事客觀", "有邏輯" };
		signs[i].bads = new String[] { "難以捉摸", "猜不透", "頑固任性", "變得太快",
				"不理章節", "崇尚個人空間", "胡作忘為", "拒人千里", "愛批評", "思想怪異",
				"理智無情", "討壓束縛", "憤世嫉俗", "與眾不同", "不解風情" };
		signs[i].luckyColors = new String[] { "天藍", "紫色" };
		signs[i].luckyNumbers = new int[] { 0x4, 0x8 };
		signs[i].luckyDay = "星期三";
		signs[i].luckyItem = "電腦";
		signs[i].goodLovers = new int[] { 0x2, 0x6, 0xA };
		signs[i].badLovers = new int[] { 0x1, 0x7, 0x5 };

		signs[i].marriageDate = "21、37歲";

		i++;
		signs[i] = new SignEntry();
		signs[i].signIndex = i;
		signs[i].sign = "雙魚座";

		signs[i].goodType = "感情豐富";
		signs[i].badType = "不切實際";
		signs[i].goods = new String[] { "善解人意", "感性", "有同情心", "優雅高貴",
				"溫文有禮", "充滿藝術細胞", "浪漫溫柔", "直覺強烈", "思想脫俗", "博愛",
				"善良仁慈", "捨己為人", "坦誠", "豐富想像力", "體諒包容", "有耐心" };
		signs[i].bads = new String[] { "人格分裂", "囉嗦", "懶惰", "缺乏安全感",
				"多愁善感", "憂鬱", "悲觀複雜", "多變", "宿命論", "消極迷惘", "自我放縱",
				"軟弱無能", "杞人憂天", "缺乏原則", "逃避現實", "優柔寡斷", "愛做夢" };
		signs[i].luckyColors = new String[] { "湖水綠", "黃色" };
		signs[i].luckyNumbers = new int[] { 0x5, 0x8 };
		signs[i].luckyDay = "星期五";
		signs[i].luckyItem = "甜酒";
		signs[i].goodLovers = new int[] { 0x3, 0x7, 0xB };
		signs[i].badLovers = new int[] { 0x2, 0x8, 0x6 };

		signs[i].marriageDate = "20、29歲";

		// Leaves i at 12, equal to signs.length; a thirteenth block would throw
		// ArrayIndexOutOfBoundsException.
		i++;
	}

	SignEntry signEntry;

	/**
	 * Ends the application whatever the unconditional flag is; notifyDestroyed tells the
	 * application manager the MIDlet has entered the destroyed state without calling destroyApp
	 * again.
	 */
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/**
	 * The screen currently shown, or null before the first startApp; startApp uses that null to
	 * tell a first launch from a resume.
	 */
	ManagableScreen screen;

	// STYLE_3D draws a color2/color3 shadow pair, STYLE_STROKED a color2 outline, both under color1 text.
	static void drawStyledString(Graphics g, String str, int x, int y, int anchor,
			int type, int color1, int color2, int color3) {
		// Shadow and outline copies are drawn before the color1 pass so the main text lands on
		// top. STYLE_STROKED makes five drawString calls, at (x-1,y-1), (x-1,y+1), (x+1,y-1),
		// (x+1,y+1) and then (x,y). Every case leaves g set to color1 on return.
		switch(type){
		case STYLE_3D:
			g.setColor(color2);
			g.drawString(str, x + 1, y + 1, anchor);
			g.setColor(color3);
			g.drawString(str, x - 1, y - 1, anchor);
			g.setColor(color1);
			g.drawString(str, x, y, anchor);
			break;
		case STYLE_STROKED:
			g.setColor(color2);
			g.drawString(str, x - 1, y - 1, anchor);
			g.drawString(str, x - 1, y + 1, anchor);
			g.drawString(str, x + 1, y - 1, anchor);
			g.drawString(str, x + 1, y + 1, anchor);
			g.setColor(color1);
			g.drawString(str, x, y, anchor);
			break;
		// Covers STYLE_PLAIN and any other unrecognized value, which all draw a single color1
		// string.
		default:
			g.setColor(color1);
			g.drawString(str, x, y, anchor);
			break;
		}
	}
	/**
	 * Values for the type argument of drawStyledString.
	 */
	static final int STYLE_PLAIN = 0x00;
	static final int STYLE_3D = 0x01;
	static final int STYLE_STROKED = 0x02;

	public void pauseApp() {
		// Before the first startApp there is no screen to pause.
		if (screen != null) {
			screen.pauseScreen();
		}
	}

	public void showScreen(ManagableScreen nextScreen) {
		// Re-showing the current screen skips the pause but still calls startScreen again.
		if (screen != null && nextScreen != screen) {
			screen.pauseScreen();
		}
		screen = nextScreen;
		// The cast throws ClassCastException unless the ManagableScreen is also a Displayable. A
		// null nextScreen would fail at the startScreen call below.
		display.setCurrent((Displayable) screen);
		screen.startScreen();
	}

	public void startApp() {
		// First launch: the Display must be obtained before showScreen uses it, and the splash is
		// given this MIDlet through initScreen before it is shown.
		if (screen == null) {
			display = Display.getDisplay(this);
			SplashScreen splashScreen = new SplashScreen();
			splashScreen.initScreen(this);
			showScreen(splashScreen);
		} else {
			// Resume after pauseApp restarts the screen that was paused, without building a new
			// one.
			screen.startScreen();
		}
	}
}
