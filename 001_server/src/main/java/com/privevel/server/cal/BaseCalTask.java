/*
 * Runs one computation task as a fixed sequence of checks and steps, leaving the task-specific
 * work to subclasses. run() opens a connection with auto-commit off, asks baseisCanExec() and the
 * subclass's isCanExec() whether the task may start, claims it through setTaskStatusForDoing(),
 * then calls init, preSubTask, preTask, delTask, calTask, finalTask and finalSubTask in that
 * order. The outcome is written back to the shared t18_task_fact record as a status code: 3
 * running, 4 success, 0 failed, 2 reset. Each status method uses its own short-lived connection
 * rather than conn, so rolling back conn does not undo a status change.
 */
package com.privevel.server.cal;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.common.DbException;
import com.privevel.common.database.common.DbUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.dao.T18_errorlogDAO;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 计算任务类
 */
public abstract class BaseCalTask {
	private static Logger logger = LogUtils.getLogger(BaseCalTask.class
			.getName());
	public DateUtils dt = new DateUtils();

	// 其他对像
	public CalTaskBO calTaskBO = new CalTaskBO();
	/**
	 * Task record that every check and status update reads; the constructor replaces this default
	 * instance with the caller's record.
	 */
	public T18_task_fact t18_task_fact = new T18_task_fact();

	/**
	 * Connection shared by run() and the step methods; run() always opens a new one here, so a
	 * value given to setConn only matters when the steps are called outside run().
	 */
	protected Connection conn = null;

	public BaseCalTask(T18_task_fact _t18_task_fact) {
		this.t18_task_fact = _t18_task_fact;
	}

	/**
	 * Sets the connection the steps work on, for callers that run the steps themselves.
	 */
	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public void run() {
		try {
			// 获取新的连接
			conn = ConnectionManager.getConnection();
			logger.debug("计算任务获取任务中元数据连接成功......");

			// Auto-commit is off so the steps are committed or rolled back together at the points
			// chosen below.
			conn.setAutoCommit(false);
			// 成功标记
			boolean isSuss = true;

			if (baseisCanExec() && isCanExec(conn)) {
				// Continues only when the DAO reports exactly one row marked as running (status
				// 3); any other count, including 0 after a logged error, falls through to a bare
				// commit.
				if (this.setTaskStatusForDoing() == 1) {
					init();

					// 子任务先执行之前处理
					if (!"".equals(t18_task_fact.getTasknum())
							&& !"".equals(t18_task_fact.getSubtaskkey())
							&& "0".equals(t18_task_fact.getSubtaskkey())) {
						// Runs only for the subtask whose subtaskkey is "0".
						isSuss = preSubTask(conn);
					}
					// 之前的处理
					isSuss = preTask(conn);
					// 状态为5时先删除之前的记录
					if (isSuss && t18_task_fact.getCalstatus().equals("5")) {
						// When the fact's status is "5", delTask clears the data of the earlier
						// run before calTask writes again.
						isSuss = delTask(conn);
					}
					// Commits the preparation work so that a later rollback undoes only calTask
					// and what follows it.
					conn.commit();
					// 主执行过程
					if (isSuss && calTask(conn)) {
						// 之后的处理
						isSuss = finalTask(conn);
						
						if(!"".equals(t18_task_fact.getSubtaskkey())
						&&!"".equals(t18_task_fact.getTasknum())){
						// Both strings are parsed as integers and finalSubTask runs only for the
						// last subtask, e.g. tasknum "3" and subtaskkey "2" give 3 == 2+1; a
						// non-numeric value throws and is handled by the catch block below.
						if (Integer.valueOf(t18_task_fact.getTasknum())
								== Integer.valueOf(t18_task_fact.getSubtaskkey())+1 ) {
							// 最后一个子任务运行后才执行
							isSuss = finalSubTask(conn);
						} 
						}
						if (isSuss) {
							// 执行成功的，修改任务状态，标记为成功
							this.setTaskStatusForSuccess();
							conn.commit();
						} else {
							// 执行失败的，修改任务状态，标记为失败
							this.setTaskStatusForFailed();
							conn.rollback();
						}
					} else {						
						// When calTask returns false or an earlier step failed, type "101" tasks
						// are reset to status 2 instead of being marked failed, and the work on
						// conn is rolled back.
						if (t18_task_fact.getTasktype().equalsIgnoreCase("101")) {
							// 类型101的任务直接复位
							this.setTaskStatusForReset();
						} else {
							this.setTaskStatusForFailed();
						}
						conn.rollback();
					}

				} else {
					// The task could not be claimed; the commit only ends the transaction opened
					// by the checks.
					this.conn.commit();
				}
			} else {
				// The checks refused the task, so no status is changed and the open transaction is
				// simply ended.
				this.conn.commit();
			}

		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			// Recovery marks the task failed, rolls back, records the error and calls delTask to
			// clear partial output, then commits that cleanup; any error here is only logged.
			try {
				// 记录该任务执行失败
				this.setTaskStatusForFailed();
				// 失败后需要回滚，并记录异常日志
				this.conn.rollback();
				/* 保存日志 */
				T18_errorlogDAO t18_errorlogDAO = new T18_errorlogDAO();
				t18_errorlogDAO
						.insertT18_errorlog(t18_task_fact.getTaskkey(), e);
				// 清空本次运行的数据
				delTask(conn);
				this.conn.commit();
			} catch (Exception e1) {
				e1.printStackTrace();
				DbException.saveExceptionLog(logger, "2", e1);
			}
		} finally {
			// The connection is closed on every path, including after a failure inside the
			// recovery block.
			DbUtils.close(conn);
			logger.debug("计算任务关闭任务中元数据连接成功......");
		}
	}

	/**
	 * 功能：判断任务是否满足执行条件
	 * 
	 * @throws Exception
	 */
	protected boolean baseisCanExec() throws Exception {
		// 是否成功
		boolean isSucc = true;
		// Checks run in order and the first one that fails returns false; an exception from any
		// check is logged and also yields false. Several checks use conn, so run() must have
		// opened it first.
		try {
			/* 任务和队列是否为空 */
			if (StringUtils.isEmpty(t18_task_fact.getBusinesskey())
					|| StringUtils.isEmpty(t18_task_fact.getTaskkey())) {
				logger.info("不满足任务执行状态，不能执行");
				return false;
			}

			/* 当日执行时间 */
			if (!calTaskBO.isCurrDateTimeExec(t18_task_fact)) {
				logger.info("不满足当日执行时间，不能执行");
				return false;
			}
			/* 自然日原则 */
			if (!calTaskBO.isflexdate(conn, t18_task_fact)) {
				logger.info("不满自然日时间延时，不能执行");
				return false;
			}
			/* 工作日原则 */
			if (!calTaskBO.isflexworkdate(conn, t18_task_fact)) {
				logger.info("不满工作日时间延时，不能执行");
				return false;
			}
			/* 统计日期的依赖关系 */
			String server_tasktime_dep = SysConfig
					.getProperty("server.server_tasktime_dep");
			// The dependency on earlier statistic dates is enforced only when the property
			// server.server_tasktime_dep is "1".
			if ("1".equals(server_tasktime_dep)) {
				if (!calTaskBO.isTimeTaskYesDayDep(conn, t18_task_fact)) {
					logger.info("数据日期" + t18_task_fact.getStatisticdate()
							+ "之前还有未执行完成的任务，不能执行");
					return false;
				}
			}

			/* 时间类型的任务 */
			if (!calTaskBO.isTimeTaskExec(conn, t18_task_fact)) {
				logger
						.info(new StringBuilder().append("被依赖的其他时间任务还未执行完，不能执行")
								.toString());
				return false;
			}

			/* 周期类型的任务 */
			new CatchManager();
			if (!calTaskBO.isOtherTaskTypeExec(conn, t18_task_fact)) {
				logger.info("被依赖的其他任务类型还未执行完，不能执行");
				return false;
			}

			/* 任务类型 */
			if (!calTaskBO.isOtherTaskExec(conn, t18_task_fact)) {
				logger.info("被依赖的其他任务还未执行完，不能执行");
				return false;
			}

		} catch (Exception e) {
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * 自定义可被继承的可执行条件判断
	 */
	public abstract boolean isCanExec(Connection conn) throws Exception;

	/**
	 * 功能：初始化必要的信息
	 */
	public abstract void init();

	/**
	 * 功能：清空某次运行任务所在表的数据
	 */
	public abstract boolean delTask(Connection conn) throws Exception;

	/**
	 * 功能：任务执行之前需要做的事情
	 */
	public abstract boolean preTask(Connection conn) throws Exception;

	/**
	 * 功能：执行任务
	 */
	public abstract boolean calTask(Connection conn) throws Exception;

	/**
	 * 功能：任务执行之后需要做的事情
	 */
	public abstract boolean finalTask(Connection conn) throws Exception;

	/**
	 * 功能：子任务执行之前需要做的事情
	 */
	public abstract boolean preSubTask(Connection conn) throws Exception;
	
	/**
	 * 功能：子任务执行之后需要做的事情
	 */
	public abstract boolean finalSubTask(Connection conn) throws Exception;

	/**
	 * 功能：设置正在执行的标记
	 */
	public int setTaskStatusForDoing() throws Exception {

		// Returns the row count from modiT18_task_factStatus1, or 0 if getting the connection or
		// the update throws.
		int isSucc = 0;
		Connection conn = null;
		try {
			/* 获取元数据连接 */
			conn = ConnectionManager.getConnection();
			/* DAO */
			T18_task_factDAO t18_task_factDAO = new T18_task_factDAO();
			/* 标记 */
			isSucc = t18_task_factDAO.modiT18_task_factStatus1(conn,
					t18_task_fact, "3");
		} catch (Exception e) {
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
		} finally {
			DbUtils.close(conn);
		}
		return isSucc;
	}

	/**
	 * 功能：设置轮询标记
	 */
	public boolean setScanTime() throws Exception {

		// Returns what the DAO's setScanTime reports; if an exception is thrown it is logged and
		// the initial true is returned.
		boolean isSucc = true;
		Connection conn = null;
		try {
			/* 获取元数据连接 */
			conn = ConnectionManager.getConnection();
			/* DAO */
			T18_task_factDAO t18_task_factDAO = new T18_task_factDAO();
			/* 标记 */
			isSucc = t18_task_factDAO.setScanTime(conn, t18_task_fact);
		} catch (Exception e) {
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
		} finally {
			DbUtils.close(conn);
		}
		return isSucc;
	}

	/**
	 * 功能：设置成功的标记
	 */
	public boolean setTaskStatusForSuccess() throws Exception {

		// Sets status 4 on the in-memory fact before saving it. Errors are logged and rethrown;
		// otherwise the result is always true.
		boolean isSucc = true;
		Connection conn = null;
		try {
			/* 获取元数据连接 */
			conn = ConnectionManager.getConnection();
			/* DAO */
			T18_task_factDAO t18_task_factDAO = new T18_task_factDAO();
			/* 标记 */
			t18_task_fact.setCalstatus("4");
			t18_task_factDAO.modiT18_task_factStatus(conn, t18_task_fact);

		} catch (Exception e) {
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			DbUtils.close(conn);
		}
		return isSucc;
	}

	/**
	 * 功能：设置失败的标记
	 */
	public boolean setTaskStatusForFailed() throws Exception {

		// Sets status 0 and saves it; unlike the success method, errors are only logged, so the
		// result is always true.
		boolean isSucc = true;
		Connection conn = null;
		try {
			/* 获取元数据连接 */
			conn = ConnectionManager.getConnection();
			/* DAO */
			T18_task_factDAO t18_task_factDAO = new T18_task_factDAO();
			/* 标记 */
			t18_task_fact.setCalstatus("0");
			t18_task_factDAO.modiT18_task_factStatus(conn, t18_task_fact);

		} catch (Exception e) {
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
		} finally {
			DbUtils.close(conn);
		}
		return isSucc;
	}

	/**
	 * 功能：设置复位的标记
	 */
	public boolean setTaskStatusForReset() throws Exception {

		// Sets status 2 on the fact and saves it; errors are logged and true is still returned.
		boolean isSucc = true;
		Connection conn = null;
		try {
			/* 获取元数据连接 */
			conn = ConnectionManager.getConnection();
			/* DAO */
			T18_task_factDAO t18_task_factDAO = new T18_task_factDAO();
			/* 标记 */
			t18_task_fact.setCalstatus("2");
			t18_task_factDAO.modiT18_task_factStatus(conn, t18_task_fact);

		} catch (Exception e) {
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
		} finally {
			DbUtils.close(conn);
		}
		return isSucc;
	}

	
	/**
	 * 功能：重置计算状态
	 */
	public boolean resetTaskStatus() throws Exception {
		// Calls the DAO's resetStatus with only a connection, without this task's fact; the result
		// is always true.
		boolean isSucc = true;
		Connection conn = null;
		try {
			/* 获取元数据连接 */
			conn = ConnectionManager.getConnection();
			/* DAO */
			T18_task_factDAO t18_task_factDAO = new T18_task_factDAO();
			/* 标记 */
			 t18_task_factDAO.resetStatus(conn);

		} catch (Exception e) {
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
		} finally {
			DbUtils.close(conn);
		}
		return isSucc;
	}
	
}
