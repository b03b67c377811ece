/*
 * Feeds each parser hand-written JSON with unquoted keys and single-quoted strings, which the
 * parsers' JSON reader accepts, and checks the beans they return, status false included. On status
 * false some parsers return null, others a bean with status false or with the server's result
 * text. The report parsers also take the user's permission list, and the tests compare BOTH
 * against a single permission.
 */
package com.lenovo.kandianbao.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.kandianbao.bean.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Each parser on the server's JSON as the parser reads it, status false included. */
public class ParsersTest {
	/**
	 * Permissions "1" and "2".
	 */
	private static final List<String> BOTH = Arrays.asList("1", "2");

	@Test
	public void loginTagsAndStatusResultReplies() {
		// authlist becomes getRoot and company_id getCompany_id.
		Login_Entity user = (Login_Entity) new Login_parser().parse("{status:true,result:{id:'5',card_no:'c',comName:'Co',"
				+ "company_id:'9',username:'u',realname:'R',tel:'1',token:'t',rolename:'boss',authlist:['1','3']}}");
		assertTrue(user.isStatus());
		assertEquals("9", user.getCompany_id());
		assertEquals(Arrays.asList("1", "3"), user.getRoot());
		// On a refused login the result text is kept.
		Login_Entity refused = (Login_Entity) new Login_parser().parse("{status:false,result:'密码错误'}");
		assertFalse(refused.isStatus());
		assertEquals("密码错误", refused.getResult());
		// Numbers in the tag array come back as strings, 12 as "12".
		ShopTags_entity tags = (ShopTags_entity) new ShopTags_parser().parse("{status:true,result:['a',12]}");
		assertEquals(Arrays.asList("a", "12"), tags.getTags());
		assertFalse(((HistoryCommitBean) new HistoryCommit_parser().parse("{status:false,result:'x'}")).isStatus());
		AttentionCommitBean att = (AttentionCommitBean) new AttentionCommit_parser().parse("{status:true,result:'关注成功'}");
		assertEquals("关注成功", att.getResult());
		assertEquals("tok", ((GetToken) new Token_parser().parse("{status:true,result:'tok'}")).getResult());
		assertFalse(((Score_result_bean) new Score_result_parser().parse("{status:false,result:'no'}")).isStatus());
		// With status true but no result, the token parser returns null.
		assertNull(new Token_parser().parse("{status:true}"));
	}

	@Test
	public void listsFeedbackScoreRulesAndDevices() {
		// A result given as the string 'null' yields an empty list, not null.
		AttentionSelectBean none = (AttentionSelectBean) new AttentionSelect_parser().parse("{status:true,result:'null'}");
		assertTrue(none.getmList().isEmpty());
		AttentionSelectBean one = (AttentionSelectBean) new AttentionSelect_parser()
				.parse("{status:true,result:[{id:'1',user_id:'2',shop_id:'3',date:'d',shop_name:'店A'}]}");
		assertEquals("店A", one.getmList().get(0).getShop_name());
		KnowledgeBean know = (KnowledgeBean) new Knowledge_parser().parse("{status:true,result:{page:'1',pageSize:'25',pageCount:'1',"
				+ "lists:[{id:'1',title:'T',description:'D',weixin_link:'http://w',auther_id:'2',publish_time:'1430000000',operator_name:'O'}]}}");
		assertEquals("http://w", know.getmList().get(0).getWeixin_link());
		assertNull(new Knowledge_parser().parse("{status:false,result:'x'}"));
		Score_List rules = (Score_List) new Score_Item_parser().parse("{status:true,result:[{id:'1',company_id:'9',name:'卫生',"
				+ "description:'',weight:'30',max_score:'10',min_score:'0',enabled:'1',addtime:''}]}");
		// max_score is what getScore returns, here "10".
		assertEquals("10", rules.getList().get(0).getScore());
		assertNull(new Score_Item_parser().parse("{status:false,result:'x'}"));
		// This reply uses a numeric status and a message instead of a result.
		OptionBean op = (OptionBean) new Option_parser().parse("{status:1,message:'谢谢'}");
		assertEquals(1, op.getStatus());
		Devices_List_Entity devs = (Devices_List_Entity) new Devices_parser().parse("{status:true,result:[{cloud_storage:true,id:'1',"
				+ "name:'门口',type:'远程巡店',sn:'s',device_id:'d1',is_online:'1',status:1}]}");
		assertEquals("d1", devs.getList().get(0).getDevice_id());
		assertNull(new Devices_parser().parse("{status:false,result:'x'}"));
	}

	@Test
	public void reportsScoresAndShopTree() {
		// parses takes the permission list; metric 6, 900, becomes item 2 and total_7, 0.5,
		// becomes getTotal3.
		Homepage_list_entity home = (Homepage_list_entity) new Homepage_parser().parses("{status:true,result:{shops:[{shopId:7,"
				+ "shopName:'A',shopPinyin:'a',favorites:1,datas:{'1':{dataName:'客流量',total:120},'6':{dataName:'销售额',total:900},"
				+ "'7':{dataName:'提袋率',total:0.5}}}],pageSize:20,pageCount:1,total_1:120,total_6:900,total_7:0.5}}", BOTH);
		assertEquals(900, home.getList().get(0).getItem2_value());
		assertEquals(0.5, home.getTotal3(), 0);
		Homepage_list_entity empty = (Homepage_list_entity) new Homepage_parser().parses(
				"{status:true,result:{shops:[],pageSize:20,pageCount:0,total_1:5,total_6:0,total_7:0}}", Arrays.asList("1"));
		// With an empty shop list and only permission "1", getTotal1 is 0 even though total_1 is
		// 5.
		assertEquals(0, empty.getTotal1());
		assertNull(new Homepage_parser().parses("{status:false,result:'x'}", BOTH));
		RoundShop_Score_Entity scores = (RoundShop_Score_Entity) new RoundShop_parser().parse("{status:true,result:{page:1,pageSize:20,"
				+ "pageCount:1,scores:[{shop_id:'1',score_date:'',company_id:'9',total:-1,shop_name:'A',shop_address:'',shop_area:'',"
				+ "contact:'',shop_pinyin:'a',shop_keeper:'王',area_id:'2',area_name:'华东',favorites:0}]}}");
		// A total of -1 is kept as is.
		assertEquals(-1, scores.getList().get(0).getTotal(), 0);

		// Each key k gets total k and values [k5, 1], so key 3 has total 3 and values 35 and 1.
		StringBuilder d = new StringBuilder();
		for (String k : "1,2,3,4,5,6,7,8,9,10,19".split(",")) {
			d.append(",'").append(k).append("':{dataName:'n").append(k).append("',total:").append(k).append(",value:[").append(k).append("5,1]}");
		}
		String multi = "{status:true,result:{timeline:['t1','t2'],shops:[{shopId:'7',shopName:'A',datas:{" + d.substring(1) + "}}]}}";
		ShopInfo_entity tiles = (ShopInfo_entity) new ShopInfo_parser().parse(multi, BOTH);
		Shops_info_entity shop = tiles.getList().get(0);
		// With BOTH, getTotal3 is 35, the first value of metric 3, while getTotal1 is 1, the total
		// of metric 1.
		assertEquals(35, shop.getTotal3(), 0);
		assertEquals(1, shop.getTotal1(), 0);
		// Eleven metrics with two values each give 22 entries.
		assertEquals(22, tiles.getValue().size());
		// With "3" only, getTotal3 is the metric's total, 3, and the value list holds that
		// metric's two values.
		ShopInfo_entity one = (ShopInfo_entity) new ShopInfo2_parser().parse(multi, "3");
		assertEquals(3, one.getList().get(0).getTotal3(), 0);
		assertEquals(2, one.getValue().size());
		assertFalse(((ShopInfo_entity) new ShopInfo_parser().parse("{status:false,result:'x'}", BOTH)).isStatus());
		// One series: metric 1 over two shops, values 1, 2 and 3 in all.
		String series = "{timeline:['a'],shops:[{datas:{'1':{value:[1,2]}}},{datas:{'1':{value:[3]}}}]}";
		ShopInfos_entity two = (ShopInfos_entity) new ShopInfos_parser().parse("{status:true,result:[" + series + "," + series + "]}", "1");
		// Both lists hold three entries, one per value in a series, and the third entry of the
		// second carries 3.
		assertEquals(3, two.getMvaluelist1().size());
		assertEquals(3, two.getMvaluelist2().get(2).getValue2(), 0);

		String band = "{man:[1],woman:[2],all:[3]}";
		// Age bands are keyed by range; the 50-70 band's all series, 9, is what getAll_50_70
		// returns.
		CustomerInfoBean age = CustomerJsonParser.doCustomJsonParse("{status:true,result:{timeline:['t'],shops:{shopId:7,shopName:'A',"
				+ "shopPinyin:'a',datas:{'11':{dataType:11,dateName:'d',data:{'10-20':" + band + ",'20-30':" + band + ",'30-50':" + band
				+ ",'50-70':{man:[4],woman:[5],all:[9]}}}}}}}");
		assertEquals(Arrays.asList(9), age.getAll_50_70());
		// Gender data with sums; sum.woman, 2, becomes getSum_women.
		CustomerInfoBean sex = CustomerJsonParser.doCustomJsonParse("{status:true,result:{timeline:['t'],shops:{shopId:7,shopName:'A',"
				+ "shopPinyin:'a',datas:{'12':{dataType:12,dateName:'d',data:{man:[1],woman:[2],all:[3],sum:{man:1,woman:2,all:3}}}}}}}");
		assertEquals(2, sex.getSum_women());
		// On status false the result text is kept as resultinfo.
		assertEquals("无数据", CustomerJsonParser.doCustomJsonParse("{status:false,result:'无数据'}").getResultinfo());

		// The tree's three nodes give two list entries: the region, which has a child, and the
		// shop at level 2 with nodeType 2.
		GetShop_Entity tree = new Getshop_Parser().xdinfo("{status:true,result:[{id:'0',children:[{id:'a1',name:'华东',nocheck:true,"
				+ "nodeType:1,children:[{id:'s1',name:'店1',nocheck:false,nodeType:2,shopkeeper:'王',contact:'138',children:[]}]}]}]}");
		assertEquals(2, tree.getList().size());
		assertTrue(tree.getList().get(0).isHasChild());
		assertEquals(2, tree.getList().get(1).getLevel());
		assertEquals(2, tree.getList().get(1).getNodeType());
		// On status false the bean keeps the result text.
		assertEquals("x", new Getshop_Parser().xdinfo("{status:false,result:'x'}").getResult());
	}
}
