package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Sex;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

/**
 * An enable or disable call on a manager built with only a phone number always throws, because its
 * status is null.
 */
public class Manager extends Entity<ManagerId>{
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 电话号码
	 */
	private String mobilePhone;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 所属代理商
	 */
	private AgentId agentId;
	/**
	 * 创建时间
	 */
	private Date createTime;
	/**
	 * 修改时间
	 */
	private Date updateTime;
	/**
	 * 性别
	 */
	private Sex sex;
	/**
	 * 状态
	 */
	private Status status;
	/**
	 * 管理员类型
	 */
	private ManagerType managerType;

	/**
	 * Leaves every field but the phone number null, including status and timestamps.
	 */
	public Manager(String mobilePhone) {
		super();
		this.mobilePhone = mobilePhone;
	}

	/**
	 * 管理员注册
	 * @param name 姓名
	 * @param mobilePhone	手机号
	 * @param agentId	所属代理商
	 * @param managerType	管理员类型
	 * @param managerStatus 状态
	 */
    public Manager(String name, String mobilePhone, AgentId agentId,ManagerType managerType, Status managerStatus) {
		// New managers default to male, and email stays null until updateInfo supplies one.
		this.name = name;
		this.mobilePhone = mobilePhone;
		this.agentId = agentId;
		this.managerType = managerType;
		this.status = managerStatus;
		this.createTime = new Date();
		this.updateTime = new Date();
		this.sex = Sex.MALE;
	}
	/**
	 * 修改管理员的基本信息(包括手机号)
	 * @param name	姓名
	 * @param mobilePhone	手机号
	 * @param email	邮箱
	 * @param updateTime	修改时间
	 * @param sex	性别
	 * @param managerStatus	状态
	 */
	public void updateInfo(String name, String mobilePhone, String email, Date updateTime, Sex sex,
			 Status managerStatus) {
		// Unlike the other updaters, this one takes updateTime from the caller instead of stamping
		// the current time.
		this.name = name;
		this.mobilePhone = mobilePhone;
		this.email = email;
		this.updateTime = updateTime;
		this.sex = sex;
		this.status = managerStatus;
	}
	/**
	 * 修改管理员的基本信息
	 * @param name	姓名
	 * @param mobilePhone	手机号
	 */
	public void updateInfo(String name, String mobilePhone) {
		this.name = name;
		this.mobilePhone = mobilePhone;
		this.updateTime = new Date();
	}
	
	/**
	 * 管理员修改手机号
	 * @param mobilePhone	手机号
	 */
	public void updatePhone(String mobilePhone){
		this.mobilePhone = mobilePhone;
		this.updateTime = new Date();
	}
	/**
	 * 启用管理员
	 */
	public void enable() {
		// A null status also reaches the else branch, so it reports "已启用" even though the manager
		// was never enabled.
		if (this.status == Status.DISABLE) {
			this.status = Status.ENABLE;
			this.updateTime = new Date();
		} else {
			throw new IllegalStateException("已启用");
		}
	}
	/**
	 * 禁用管理员
	 */
	public void disable() {
		// Unlike enable, this leaves updateTime unchanged.
		if (this.status == Status.ENABLE) {
			this.status = Status.DISABLE;
		} else {
			throw new IllegalStateException("已禁用");
		}
	}

	public String getName() {
		return name;
	}


	public String getMobilePhone() {
		return mobilePhone;
	}


	public String getEmail() {
		return email;
	}


	public AgentId getAgentId() {
		return agentId;
	}


	public Date getCreateTime() {
		return createTime;
	}


	public Date getUpdateTime() {
		return updateTime;
	}


	public Sex getSex() {
		return sex;
	}


	public Status getStatus() {
		return status;
	}


	public ManagerType getManagerType() {
		return managerType;
	}

	/**
	 * @param name 名字
	 * @param mobilePhone 电话号码
	 * @param email 邮箱
	 * @param agentId 所属代理商
	 * @param createTime 创建时间
	 * @param updateTime 修改时间
	 * @param sex 性别
	 * @param status 状态
	 * @param managerType 管理员类型
	 */
	public Manager(String name, String mobilePhone, String email, AgentId agentId, Date createTime,
			Date updateTime, Sex sex, Status status, ManagerType managerType) {
		super();
		this.name = name;
		this.mobilePhone = mobilePhone;
		this.email = email;
		this.agentId = agentId;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.sex = sex;
		this.status = status;
		this.managerType = managerType;
	}
	/**
	 * 管理员类型枚举
	 */
	public enum ManagerType {
		/**
		 * 未知
		 */
		UNKONWN("未知", (byte) 0),
		/**
		 * 业务员
		 */
		CLERK("业务员", (byte) 1),
		/**
		 * 客服
		 */
		SERVICE("客服", (byte) 2);

        public final String name;
        public final Byte value;

        ManagerType(final String name, final Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * A null input fails the Validate check. A value matching no constant, for example 3,
         * throws IllegalArgumentException.
         */
        public static ManagerType getType(Byte currentType) {
            Validate.notNull(currentType);
            for (ManagerType managerType : ManagerType.values()) {
                // Objects.equals compares the Byte values, not the boxed references.
                if (Objects.equals(managerType.value, currentType)) {
                    return managerType;
                }
            }
            throw new IllegalArgumentException("manager.type参数为空");
        }

    }
	/**
	 * 管理员状态枚举
	 */
	public enum Status {

		/**
		 * Stored as a number: ENABLE is 0 and DISABLE is 1.
		 */
		ENABLE("启用", 0), DISABLE("禁用", 1);

		public final String code;
		public final int value;

		Status(final String code, final int value) {
			this.code = code;
			this.value = value;
		}

		/**
		 * Any number other than 0 or 1 throws IllegalArgumentException.
		 */
		public static Status getStatus(int currentStatus) {
			Validate.notNull(currentStatus);
			for (Status status : Status.values()) {
				if (status.value == currentStatus) {
					return status;
				}
			}
			throw new IllegalArgumentException("状态为空");
		}
	}

}
