// Stand-in for the share platform's share record, which the game does not read.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
