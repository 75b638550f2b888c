/*
 * Three-part version ordered field by field with plain string comparison.
 */
package com.baidu.brain.e.event;

/**
 *Action 的版本定义
 *
 */
public class Version implements  Comparable {
private String major; //主版本号
private String minor;//次版本号，对应 card
private String patch;//补丁等级，对应 action
@Override
public int compareTo(Object o) {
	return compareVersion((Version)o);
}

public Version(String major,String minor,String patch){
	this.major = major;
	this.minor = minor;
	this.patch = patch;
}
/**
 * Compares major, then minor, then patch lexicographically; for example (1,2,3) against (1,3,0)
 * gives -1 because minor "2" sorts before "3". A null part throws.
 */
public int compareVersion(Version v){
	if(major.compareTo(v.major) > 0){
		return 1;
	}
	if(major.compareTo(v.major) == 0){
		if(minor.compareTo(v.minor) > 0){
			return 1;
		}
		if(minor.compareTo(v.minor) == 0){
			if(patch.compareTo(v.patch) > 0){
				return 1;
			}
			if(patch.compareTo(v.patch)== 0){
				return 0;
			}
		}
	}
	return -1;
}

@Override
public String toString(){
	return major + minor + patch;
}
}
