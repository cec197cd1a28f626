package com.belsanex.opgl.ccrush;

// 排行榜玩家
public class Top {
}
