/*
 * Groups the fields of one demand's detail as public strings, with its content part and its
 * contact part held in two nested objects.
 */
package com.cmcc.inspace.bean;

public class MyDemandListDetailInfo {
	public String demandField;
	public String demandLimite;
	public String demandType;
	public String demandTime;
	public String demandBonus;
	public String demandPerson;
	public String demandVolidity;
	public String demandedNum;
	public String demandDevCost;
	public String demandUnit;
	
	public DemandContentDetail demandContent;
	public DemandContactDetail demandContact;
	/**
	 * Non-static inner class, so creating one needs an enclosing MyDemandListDetailInfo instance;
	 * DemandContactDetail below has the same rule.
	 */
	public class DemandContentDetail{
		public String demandBackGround;
		public String demandDescrip;
		public String demandTarget;
		public String demandedCorp;
		public String teamDemandStatus;
	}
	
	public class DemandContactDetail{
		public String contactName;
		public String contactPhone;
		public String contactEmail;
	}
}
