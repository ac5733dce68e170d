/*
 * Names the operations that can be applied to a scheduled job.
 */
package com.brivinia.partner.platform.task.vo;

public enum ScheduleJobOPEnum {

   pause,
   resume,
   update,
   delete,
   add,
   runnow,
   enable,
   disable;
}
