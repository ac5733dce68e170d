/*
 * Turns monthly payment statement files into commission statistics in three steps. The first step
 * downloads each unsynced upload, reads it as an Alipay/Koubei CSV or a WeChat .xls sheet, and
 * resolves each data line to a merchant, agent and manager. It then merges the line into one
 * statement row per merchant, month and type, and adds the month to a Redis set of pending
 * calculations. inputProrataSettleMent rebuilds the month's rate rows from the current merchant
 * and agent records. The two calculate methods read those statement and rate rows for one month
 * and save one statistic row per merchant. They then roll the rows up through sub-agent managers,
 * sub-agents, agent managers, agents, facilitator managers and facilitators, and hold a Redis lock
 * flag while they run.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.page.Page;
import com.brivitra.merchant.domain.exception.MerchantNoExitException;
import com.brivitra.publicmodule.domain.sal.AliyunInterface;
import com.brivinia.partner.platform.task.dao.ProrataAmountStatisticDalMapper;
import com.brivinia.partner.platform.task.dao.ProrataSettlementDalMapper;
import com.brivinia.partner.platform.task.dao.ProrataStatementsDalMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoAuthorizationMerchantRecordMapper;
import com.brivinia.partner.platform.task.dao.model.AutoAuthorizationMerchantRecord;
import com.brivinia.partner.platform.task.dao.model.AutoAuthorizationMerchantRecordExample;
import com.brivinia.partner.platform.task.model.Agent;
import com.brivinia.partner.platform.task.model.AgentId;
import com.brivinia.partner.platform.task.model.Manager;
import com.brivinia.partner.platform.task.model.ManagerId;
import com.brivinia.partner.platform.task.model.Merchant;
import com.brivinia.partner.platform.task.model.MerchantId;
import com.brivinia.partner.platform.task.model.ProrataAmountStatistic;
import com.brivinia.partner.platform.task.model.ProrataSettlement;
import com.brivinia.partner.platform.task.model.ProrataSettlementUpload;
import com.brivinia.partner.platform.task.model.ProrataStatements;
import com.brivinia.partner.platform.task.model.ProrataSyncLog;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveAgentRepository;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveManagerRepository;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveMerchantRepository;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveProrataAmountStatisticRepository;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveProrataSettlementRepository;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveProrataSettlementUploadRepository;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveProrataStatementsRepository;
import com.brivinia.partner.platform.task.repository.ProrataSettleExclusiveProrataSyncLogRepository;
import com.brivinia.partner.platform.task.service.ProrataAmountDomainService;
import com.brivinia.partner.platform.task.vo.Level;
import com.brivinia.partner.platform.task.vo.common.AgentConstant;
import com.brivinia.partner.platform.task.vo.common.ProrataConstant;
import com.csvreader.CsvReader;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Every public method runs in one Spring transaction. Exceptions caught inside
 * syncProrataStatement do not roll it back.
 */
@Service
@Transactional
public class ProrataAmountDomainServiceImpl implements ProrataAmountDomainService {

    /**
     * Logs the message of a failed upload and a warning for each missing rate row.
     */
    private static final Logger log = LoggerFactory.getLogger(ProrataAmountDomainServiceImpl.class);

    /**
     * Holds the merged statement rows: looked up per merchant, month and type when merging, and
     * paged by month when calculating.
     */
    @Autowired
    private ProrataSettleExclusiveProrataStatementsRepository prorataStatementsRepository;

    /**
     * Rate rows for the month, looked up by merchant, agent or sub-agent id during the
     * calculations and written by inputProrataSettleMent.
     */
    @Autowired
    private ProrataSettleExclusiveProrataSettlementRepository prorataSettlementRepository;

    /**
     * Statistic rows: each stage saves through it, and later stages read back the rows that
     * earlier stages saved for the same month and type.
     */
    @Autowired
    private ProrataSettleExclusiveProrataAmountStatisticRepository prorataAmountStatisticRepository;

    /**
     * Upload records: supplies the unsynced list and persists each upload's status after parsing.
     */
    @Autowired
    private ProrataSettleExclusiveProrataSettlementUploadRepository prorataSettlementUploadRepository;

    /**
     * Agents are fetched by id for parent lookups, and by level lists to choose which agents get
     * settlement or statistic rows.
     */
    @Autowired
    private ProrataSettleExclusiveAgentRepository agentRepository;

    /**
     * Resolves a statement line's merchant by WeChat sub-merchant id or Alipay user id, and pages
     * over all merchants when rate rows are built.
     */
    @Autowired
    private ProrataSettleExclusiveMerchantRepository merchantRepository;

    /**
     * Deletes a month's statistic rows before a recalculation, and lists the manager ids belonging
     * to an agent id for every roll-up stage.
     */
    @Autowired
    private ProrataAmountStatisticDalMapper prorataAmountStatisticDalDomainMapper;

    /**
     * Holds two shared keys: the set of months waiting to be calculated and the flag that marks a
     * calculation in progress.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Downloads an upload's file from its stored link as a stream.
     */
    @Autowired
    private AliyunInterface aliyunInterface;

    /**
     * Records statement lines that could not be matched to any merchant.
     */
    @Autowired
    private ProrataSettleExclusiveProrataSyncLogRepository prorataSyncLogRepository;

    /**
     * Deletes a month's statements of one file type before a re-sync, and lists the statement
     * types present in a month.
     */
    @Autowired
    private ProrataStatementsDalMapper prorataStatementsDalDomainMapper;

    /**
     * Deletes all of a month's rate rows before inputProrataSettleMent rebuilds them.
     */
    @Autowired
    private ProrataSettlementDalMapper prorataSettlementDalDomainMapper;

    /**
     * Loads a manager by id to get its name and the agent it belongs to.
     */
    @Autowired
    private ProrataSettleExclusiveManagerRepository managerRepository;

    /**
     * Fallback lookup of merchant, agent and manager ids when the merchant repository cannot find
     * the merchant.
     */
    @Autowired
    private AutoAuthorizationMerchantRecordMapper autoAuthorizationMerchantRecordMapper;

    /**
     * Uploads are handled one after another. An exception while parsing one upload marks only that
     * upload as failed, and the loop moves on to the next upload.
     */
    @Override
    public void syncProrataStatement() {
        // Only uploads that searchUnSync returns are processed. A successful upload is marked
        // done, so later runs leave it alone.
        List<ProrataSettlementUpload> prorataSettlementUploadList = prorataSettlementUploadRepository.searchUnSync();

        // An empty list leaves both the upload table and the Redis task set untouched.
        if (prorataSettlementUploadList.size() > 0) {
            prorataSettlementUploadList.forEach(prorataSettlementUpload -> {
                // Both values come from the upload record, not from the file, and they stamp every
                // statement built from it.
                Integer yearMonth = prorataSettlementUpload.getYearMonth();
                Integer fileType = prorataSettlementUpload.getFileType();

                // The month's statements of this file type are removed before parsing. This
                // matters because saveProrataStatements adds onto an existing row; without it,
                // re-syncing a file would double every count and amount.
                prorataStatementsDalDomainMapper.deleteByYearMonth(yearMonth, fileType);

                // Try-with-resources closes the downloaded stream whether parsing ends normally or
                // by an exception.
                try (InputStream inputStream = aliyunInterface.downloadFile(prorataSettlementUpload.getLink())) {
                    // Alipay and Koubei files go through the same CSV column layout. The stored
                    // statement type is still the upload's own fileType, so the two stay apart
                    // when merged.
                    if (fileType.equals(ProrataConstant.PRORATA_FILE_ALIPAY_TYPE)
                            || fileType.equals(ProrataConstant.PRORATA_FILE_KOUBEI_TYPE)) {

                        // Decoded with the JVM default charset, so the file's encoding must match
                        // it.
                        CsvReader csvReader = new CsvReader(inputStream, Charset.defaultCharset());

                        // readRecord returns false at the end of input, which ends the loop.
                        while (csvReader.readRecord()) {
                            // getCurrentRecord is zero-based, so records 0 to 8 are skipped.
                            if (csvReader.getCurrentRecord() > 8) {
                                // Column 1, counted from zero, holds the Alipay id used for the
                                // merchant lookup.
                                String aliPid = csvReader.get(1);

                                // Blank PIDs and values not starting with a digit are skipped, so
                                // only data lines reach the number parsing below.
                                if (aliPid == null || aliPid.equals("") || (!Character.isDigit(aliPid.charAt(0)))) {
                                    continue;
                                }
                                // Column 10 is parsed as an Integer and columns 17 and 20 as
                                // BigDecimal, with no comma stripping. A value such as "1,234"
                                // throws NumberFormatException, and the whole upload is marked as
                                // failed.
                                ProrataStatements prorataStatements =
                                        new ProrataStatements(new Integer(csvReader.get(10)),
                                                new BigDecimal(csvReader.get(17)),
                                                new BigDecimal(csvReader.get(20)),
                                                yearMonth,
                                                fileType);

                                // Tabs are removed before lookup; a null subMchId selects the
                                // Alipay id path.
                                inputProrataStatements(prorataStatements, null, aliPid.replace("\t", ""));
                            }
                        }
                        // Reached only after the last record has been read.
                        csvReader.close();

                    } else if (prorataSettlementUpload.getFileType().equals(ProrataConstant.PRORATA_FILE_WX_TYPE)) {
                        // The POI file system wraps the downloaded stream so that HSSFWorkbook can
                        // read the workbook from it.
                        POIFSFileSystem fs = new POIFSFileSystem(inputStream);
                        HSSFWorkbook workbook = new HSSFWorkbook(fs);
                        // Only the first sheet is read, and any further sheets are ignored.
                        Sheet sheet = workbook.getSheetAt(0);

                        // The sheet iterator visits only rows that exist in the file, so an empty
                        // row between data rows is never returned.
                        Iterator<Row> rowIterator = sheet.iterator();
                        while (rowIterator.hasNext()) {
                            Row row = rowIterator.next();
                            // getRowNum is zero-based, so rows 0 to 6 are skipped, as is the row
                            // labelled "总计". Cells are read as strings with commas removed before
                            // parsing, so a numeric or missing cell throws and fails the whole
                            // upload.
                            if (row.getRowNum() > 6 && !row.getCell(0).getStringCellValue().equals("总计")) {
                                // Cell 7 becomes the Integer and cells 6 and 9 the BigDecimals,
                                // after commas are removed. Example: "12,345.60" parses as
                                // 12345.60.
                                ProrataStatements prorataStatements =
                                        new ProrataStatements(Integer.valueOf(row.getCell(7).getStringCellValue().replace(",", "")),
                                                new BigDecimal(row.getCell(6).getStringCellValue().replace(",", "")),
                                                new BigDecimal(row.getCell(9).getStringCellValue().replace(",", "")),
                                                yearMonth,
                                                fileType);

                                // A non-null subMchId selects the WeChat lookup path.
                                inputProrataStatements(prorataStatements, row.getCell(0).getStringCellValue(), null);
                            }
                        }
                        // Closed only on the normal path, after every row is processed.
                        workbook.close();
                    } else {
                        // Any other file type throws here, so the upload ends in syncError. The
                        // month's statements of this type were deleted before the try.
                        throw new BaseException("", "流水单类型不存在");
                    }

                    // Reached only if the whole file parsed. Any exception, such as a bad number,
                    // missing cell or unknown type, skips to syncError. Rows already saved from
                    // the file stay.
                    prorataSettlementUpload.syncDown();
                } catch (Exception e) {
                    prorataSettlementUpload.syncError();
                    // Only the exception message goes through the logger. printStackTrace writes
                    // the trace to standard error.
                    log.error(e.getMessage());
                    e.printStackTrace();
                }
                // Queued on success and on failure alike. A Redis set keeps one entry per month
                // however many uploads touch it.
                redisTemplate.opsForSet().add(ProrataConstant.PRORATA_CALCULATE_TASK,
                        yearMonth.toString());

                // Must follow syncDown/syncError so the status change is persisted.
                prorataSettlementUploadRepository.update(prorataSettlementUpload);
            });
        }
    }

    /**
     * Resolves the merchant, agent and manager for one statement line. If no merchant matches, it
     * falls back to the first auto-authorization record for the same id. If that is also absent,
     * it writes a sync log entry and drops the line.
     */
    public void inputProrataStatements(ProrataStatements prorataStatements, String subMchId, String aliUserId) {
        // MerchantNoExitException from the lookup selects the fallback below. Any other exception,
        // including one from saving, propagates to syncProrataStatement and fails the whole
        // upload.
        try {
            Merchant merchant;
            // When subMchId is non-null it wins, and aliUserId is ignored even if it is set.
            if (subMchId != null) {
                merchant = merchantRepository.fromSubMchId(subMchId);
            } else {
                merchant = merchantRepository.fromAliUserId(aliUserId);
            }
            // The agent and manager ids come from the merchant's current record and are stored on
            // the statement. The calculations read them from the statement later.
            MerchantId merchantId = merchant.getId();
            AgentId agentId = merchant.getAgentId();
            ManagerId managerId = merchant.getManagerId();
            saveProrataStatements(prorataStatements, merchantId, agentId, managerId);
        } catch (MerchantNoExitException e) {
            // The fallback criteria use the same key as the failed lookup: sub-merchant id on the
            // WeChat path, Alipay user id on the other.
            AutoAuthorizationMerchantRecordExample example = new AutoAuthorizationMerchantRecordExample();
            if (subMchId != null) {
                example.createCriteria().andSubMchIdEqualTo(subMchId);
            } else {
                example.createCriteria().andAliUserIdEqualTo(aliUserId);
            }
            // Several records may match one id, and the mapper's result order decides which one is
            // used below.
            List<AutoAuthorizationMerchantRecord> list = autoAuthorizationMerchantRecordMapper.selectByExample(example);

            // An empty result means neither source knows the id. The line is logged, not saved, so
            // its amounts are missing from the month's statistics.
            if (CollectionUtils.isEmpty(list)) {
                // The log entry carries the statement's month, and below only the one key that was
                // used for the lookup is set.
                ProrataSyncLog prorataSyncLog = new ProrataSyncLog(prorataStatements.getYearMonth(), "找不到对应商户返佣比例记录(客户还未更新商户平台和bcrm平台前进行的重新授权会出现这个问题)");
                if (subMchId != null) {
                    prorataSyncLog.setSubMchId(subMchId);
                } else {
                    prorataSyncLog.setAliUserId(aliUserId);
                }
                // Saved through the repository, inside the same transaction as the statements.
                prorataSyncLogRepository.save(prorataSyncLog);
            } else {
                // Only the first matching record is used; any others are ignored.
                AutoAuthorizationMerchantRecord record = list.get(0);
                // The record's raw ids are wrapped in the id types so the same merge path applies
                // as for a found merchant.
                saveProrataStatements(prorataStatements, new MerchantId(record.getMerchantId()), new AgentId(record.getAgentId()), new ManagerId(record.getManagerId()));
            }
        }
    }

    /**
     * Merges by merchant, month and type, so several lines for one merchant accumulate. Example:
     * an existing 10 transactions / 100.00 plus a new 5 / 50.00 is saved as 15 / 150.00 under the
     * old id.
     */
    private void saveProrataStatements(ProrataStatements prorataStatements, MerchantId merchantId, AgentId agentId, ManagerId managerId) {

        // The resolved ids overwrite whatever the statement held, so the saved row reflects this
        // lookup.
        prorataStatements.setMerchantId(merchantId);
        prorataStatements.setAgentId(agentId);
        prorataStatements.setManagerId(managerId);
        // The merge key is merchant, month and type. A merchant with both WeChat and Alipay lines
        // keeps one row per type.
        ProrataStatements oldProrataStatements =
                prorataStatementsRepository.searchByMerchantIdAndYearMonthAndType(merchantId,
                        prorataStatements.getYearMonth(),
                        prorataStatements.getType());
        if (oldProrataStatements != null) {

            // Reusing the old id makes the update overwrite the existing row instead of inserting
            // a second one.
            prorataStatements.setId(oldProrataStatements.getId());
            // Counts and both amounts are added field by field, and the newly resolved agent and
            // manager ids replace the stored ones.
            prorataStatements.setTransactionNumber(oldProrataStatements.getTransactionNumber() + prorataStatements.getTransactionNumber());
            prorataStatements.setTotalAmount(oldProrataStatements.getTotalAmount().add(prorataStatements.getTotalAmount()));
            prorataStatements.setProrataAmount(oldProrataStatements.getProrataAmount().add(prorataStatements.getProrataAmount()));
            prorataStatementsRepository.update(prorataStatements);
        } else {
            prorataStatementsRepository.save(prorataStatements);
        }
    }

    /**
     * Rebuilds the month's rate snapshot from current records. It writes one row per merchant
     * whose agent exists, one per agent of the two top levels, and one per sub-agent level agent.
     * Each row holds that entity's payProrata.
     */
    @Override
    public void inputProrataSettleMent(Integer yearMonth) {
        // Merchant pages are numbered from 1, so the first call asks for page 1.
        Integer index = 1;

        // All of the month's rate rows are removed first, so a rerun replaces the snapshot instead
        // of adding duplicates.
        prorataSettlementDalDomainMapper.deleteByYearMonth(yearMonth);
        List<Merchant> merchantList = merchantRepository.searchByPage(index, ProrataConstant.PRORATA_SYNC_NUMBER);
        // CollectionUtils.isEmpty is true for null as well as empty, so either ends the paging.
        while (!CollectionUtils.isEmpty(merchantList)) {
            merchantList.forEach(merchant -> {
                // A merchant whose agent cannot be found gets no rate row. The return inside
                // forEach moves on to the next merchant.
                Agent agent = agentRepository.fromId(merchant.getAgentId());
                if (agent == null)
                    return;

                // The merchant's own payProrata is copied into the row, so later changes to the
                // merchant do not affect this month's snapshot.
                ProrataSettlement prorataSettlement = new ProrataSettlement(merchant.getId(), merchant.getPayProrata(), yearMonth);
                // OPRATOR and FACILITATOR agents are stored in agentId; every other level goes to
                // subAgentId. The statistic stage then looks rates up by that split.
                if (agent.getLevel().value == Level.OPRATOR.value || agent.getLevel().value == Level.FACILITATOR.value) {
                    prorataSettlement.setAgentId(merchant.getAgentId());
                } else {
                    prorataSettlement.setSubAgentId(merchant.getAgentId());
                }

                prorataSettlementRepository.save(prorataSettlement);
            });
            // The pre-increment asks for pages 2, 3 and so on, until a page comes back empty.
            merchantList = merchantRepository.searchByPage(++index, ProrataConstant.PRORATA_SYNC_NUMBER);
        }

        // Double-brace initialisation builds the level list inline as an anonymous ArrayList
        // subclass.
        List<Agent> agentList = agentRepository.searchByLevel(new ArrayList<Integer>() {{
            add(AgentConstant.AGENT_LEVEL);
            add(AgentConstant.TOP_AGENT_LEVEL);
        }});

        // One row per agent of these two levels, holding the agent's own rate. Merchants are not
        // involved.
        agentList.forEach(agent -> {
            ProrataSettlement prorataSettlement = new ProrataSettlement(agent.getId(), agent.getPayProrata(), yearMonth);
            prorataSettlementRepository.save(prorataSettlement);
        });

        // The sub-agent query uses a one-element level list.
        List<Agent> subAgentList = agentRepository.searchByLevel(new ArrayList<Integer>() {{
            add(AgentConstant.SUB_AGENT_LEVEL);
        }});

        subAgentList.forEach(subAgent -> {
            // Sub-agent rows carry the parent id and their own id, so a sub-agent rate can be
            // found by either.
            ProrataSettlement prorataSettlement = new ProrataSettlement(subAgent.getPId(), subAgent.getId(), subAgent.getPayProrata(), yearMonth);
            prorataSettlementRepository.save(prorataSettlement);
        });
    }

    /**
     * Computes the same merchant rows and roll-up stages as calculateProrataStatisticV2, but
     * inline and with typeList read before the merchant rows are built. The lock flag is set with
     * an expiry and reset to "false" in the finally.
     */
    @Override
    public void calculateProrataStatistic(Integer yearMonth) {
        ///计算返佣比例前上锁
        redisTemplate.opsForValue().set(ProrataConstant.PRORATA_QUERY_LOCK, "true",
                ProrataConstant.PRORATA_QUERY_LOCK_LIFE.longValue(),
                TimeUnit.HOURS);

        // The finally resets the flag even when a stage throws. The reset has no expiry, and the
        // timed value set above only lapses if the finally never runs.
        try {
            // Every statistic row for the month is deleted first, so a rerun rebuilds from scratch
            // instead of adding to existing rows.
            prorataAmountStatisticDalDomainMapper.deleteByYearMonth(yearMonth);
            // Read once here; every aggregate stage writes one row per type in this list, including
            // types with no child rows (these sum to zero).
            List<Integer> typeList = prorataStatementsDalDomainMapper.listType(yearMonth);

            // Pages hold PRORATA_SYNC_NUMBER statements and are numbered from 1.
            Page page = new Page();
            page.setPageSize(ProrataConstant.PRORATA_SYNC_NUMBER);
            page.setPageNumber(1);

            // The page number advances only after a batch is processed, and the loop ends on the first
            // empty page. It relies on statistic writes not changing the statements being paged.
            for (List<ProrataStatements> prorataStatementsList =
                 prorataStatementsRepository.searchByYearMonthAndPage(yearMonth, page);
                 !prorataStatementsList.isEmpty();
                 prorataStatementsList = prorataStatementsRepository.searchByYearMonthAndPage(yearMonth, page)) {
                // Each statement gives at most one merchant row. The continue below skips
                // statements whose merchant has no rate row.
                for (ProrataStatements prorataStatements : prorataStatementsList) {
                    // A fresh statistic per statement; fields that are never set stay null and are
                    // treated as zero by the roll-up helpers.
                    ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic();

                    // Rates are pushed at the head, so the merchant's rate pushed first ends up
                    // last in the list.
                    LinkedList<BigDecimal> prorataList = new LinkedList<>();
                    // Starts as the statement's real commission amount and is multiplied by each
                    // upstream agent rate on the chosen branch.
                    BigDecimal pProrataAmount = prorataStatements.getProrataAmount();

                    // The first lookup matches the merchant under the agentId side, where
                    // inputProrataSettleMent placed merchants of OPRATOR and FACILITATOR agents.
                    ProrataSettlement prorataSettlement =
                            prorataSettlementRepository.searchMerchant(prorataStatements.getAgentId(),
                                    null,
                                    prorataStatements.getMerchantId(),
                                    yearMonth);

                    // A non-null row selects the two-rate branch; null falls through to the
                    // sub-agent lookup.
                    if (prorataSettlement != null) {
                        //找到商户所对于的代理商绑定的返佣比例
                        prorataAmountStatistic.setPProrata(prorataSettlement.getPayProrata());
                        // The merchant's own rate becomes pProrata, the factor applied last when
                        // prorataAmount is computed.
                        prorataList.push(prorataSettlement.getPayProrata());

                        //找到代理商绑定的顶级代理商的返佣比例
                        prorataSettlement = prorataSettlementRepository.searchAgent(prorataStatements.getAgentId(),
                                yearMonth);

                        // Direct branch: the merchant's settlement row names it under agentId, so only
                        // two rates apply. LinkedList.push adds at the head, giving the list [agent
                        // rate, merchant rate]. Example: real 100, agent rate 0.8 and merchant rate
                        // 0.5 give pProrataAmount 80.00 and prorataAmount 40.00.
                        prorataList.push(prorataSettlement.getPayProrata());

                        pProrataAmount = pProrataAmount.multiply(prorataSettlement.getPayProrata());
                    } else {
                        // The second lookup tries the subAgentId side for the same merchant and
                        // month.
                        prorataSettlement =
                                prorataSettlementRepository.searchMerchant(null,
                                        prorataStatements.getAgentId(),
                                        prorataStatements.getMerchantId(),
                                        yearMonth);

                        // A merchant with no rate row under either agentId or subAgentId is logged and
                        // left out of the statistics.
                        if (!prorateSettlementValidate(prorataSettlement, prorataStatements.getMerchantId(), yearMonth)) {
                            continue;
                        }

                        // As in the direct branch, the merchant's own rate is the final factor.
                        prorataAmountStatistic.setPProrata(prorataSettlement.getPayProrata());

                        prorataList.push(prorataSettlement.getPayProrata());

                        //找到商户所对于的代理商绑定的返佣比例
                        prorataSettlement = prorataSettlementRepository.fromSubAgentId(prorataStatements.getAgentId(),
                                yearMonth);

                        // The sub-agent's own rate sits between the merchant's rate and the parent
                        // rate.
                        prorataList.push(prorataSettlement.getPayProrata());

                        // First multiplication on this branch: real amount × sub-agent rate.
                        pProrataAmount = pProrataAmount.multiply(prorataSettlement.getPayProrata());

                        //找到该代理商的上级代理商的返佣比例
                        Agent agent = agentRepository.fromId(prorataStatements.getAgentId());
                        // The parent's rate is found through the agent record's pId.
                        prorataSettlement =
                                prorataSettlementRepository.searchAgent(agent.getPId(), yearMonth);
                        // Third and last push, so the parent's rate ends up at the head of the
                        // list.
                        prorataList.push(prorataSettlement.getPayProrata());

                        // Sub-agent branch: the list ends as [parent agent rate, sub-agent rate,
                        // merchant rate]. pProrataAmount = real × sub-agent rate × parent rate.
                        // Example: 100 × 0.9 × 0.8 = 72.00, then prorataAmount = 72 × merchant rate
                        // 0.5 = 36.00.
                        pProrataAmount = pProrataAmount.multiply(prorataSettlement.getPayProrata());
                    }

                    // The merchant is loaded again only for its display name.
                    Merchant merchant = merchantRepository.fromId(prorataStatements.getMerchantId());
                    prorataAmountStatistic.setName(merchant.getName());
                    prorataAmountStatistic.setMerchantId(prorataStatements.getMerchantId());
                    // pAgentId and pManagerId copy the agent and manager ids stored on the
                    // statement, not the ids from the rate rows.
                    prorataAmountStatistic.setPAgentId(prorataStatements.getAgentId());
                    prorataAmountStatistic.setPManagerId(prorataStatements.getManagerId());
                    // Example: an unrounded 72.456 is stored as 72.46.
                    prorataAmountStatistic.setPProrataAmount(pProrataAmount.setScale(2, RoundingMode.HALF_UP));

                    // The real amount is kept unscaled and unmultiplied. The roll-up stages sum
                    // it.
                    prorataAmountStatistic.setRealProrataAmount(prorataStatements.getProrataAmount());
                    prorataAmountStatistic.setProrataList(prorataList);
                    // The product is taken on the unrounded pProrataAmount, so rounding to 2 places
                    // HALF_UP happens once per stored value rather than compounding.
                    prorataAmountStatistic.setProrataAmount(
                            pProrataAmount.multiply(prorataAmountStatistic.getPProrata()).setScale(2, RoundingMode.HALF_UP)
                    );

                    // Transaction count and total amount are copied as they are, with no rate
                    // applied.
                    prorataAmountStatistic.setTransactionNumber(prorataStatements.getTransactionNumber());
                    prorataAmountStatistic.setTotalAmount(prorataStatements.getTotalAmount());
                    prorataAmountStatistic.setYearMonth(yearMonth);
                    prorataAmountStatistic.setType(prorataStatements.getType());
                    prorataAmountStatistic.setCreateTime(new Date());

                    // Each row is saved at once, so the roll-up stages below can query it within
                    // the same transaction.
                    prorataAmountStatisticRepository.save(prorataAmountStatistic);
                }

                // The page number advances after the whole batch has been written.
                page.setPageNumber(page.getPageNumber() + 1);
            }

            ///统计运营商与代理商的返佣金额
            List<ProrataSettlement> prorataSettlements = prorataSettlementRepository.searchAllSubAgent(yearMonth);
            // One pass per sub-agent rate row for the month; the sub-agent's managers come from
            // its id.
            prorataSettlements.forEach(subAgentProrataSettlement -> {
                // Only managers listed for this sub-agent get a row. A manager whose agent has no
                // parent rate is skipped for every type.
                List<Long> managerIdList = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(subAgentProrataSettlement.getSubAgentId().getId());

                // Each manager is handled on its own, and its missing parent rate skips only that
                // manager.
                managerIdList.forEach(managerId -> {
                    // The parent rate is looked up through the manager's own agent, not through
                    // the sub-agent of the outer loop.
                    Manager manager = managerRepository.fromId(new ManagerId(managerId));
                    Agent agent = agentRepository.fromId(manager.getAgentId());

                    LinkedList<BigDecimal> prorataList = new LinkedList<>();
                    // Sub-agent rate first, parent rate second, so after both pushes the parent's
                    // rate is at the head.
                    prorataList.push(subAgentProrataSettlement.getPayProrata());

                    // The parent is the pId of the manager's agent.
                    ProrataSettlement prorataSettlement =
                            prorataSettlementRepository.searchAgent(agent.getPId(), yearMonth);

                    // Returning from the lambda skips this manager only, and the next manager in
                    // the list is still processed.
                    if (!prorateSettlementValidate(prorataSettlement, managerId, yearMonth)) {
                        return;
                    }

                    prorataList.push(prorataSettlement.getPayProrata());

                    // pProrata holds the sub-agent's rate, while the multiplier passed below is
                    // the parent's rate.
                    BigDecimal pProrata = subAgentProrataSettlement.getPayProrata();

                    // One row per statement type. A type with no merchant rows under this manager
                    // still gets a row of zeros.
                    typeList.forEach(type -> {
                        ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic();
                        prorataAmountStatistic.setName(manager.getName());

                        List<ProrataAmountStatistic> subProrataAmountStatisticList =
                                prorataAmountStatisticRepository.searchMerchantByPManagerId(managerId, yearMonth, type);
                        // After the two pushes, prorataList.get(0) is the parent agent's rate, because
                        // push adds at the head. The manager's pProrataAmount is therefore the
                        // merchants' summed real amount × parent rate, while pProrata stays the
                        // sub-agent's own rate.
                        sumSubProrataAmountStatisticList(prorataAmountStatistic, subProrataAmountStatisticList, prorataList.get(0));

                        // The row is keyed by manager, so the level-0 agent stage below finds it
                        // through fromManagerId.
                        prorataAmountStatistic.setManagerId(new ManagerId(managerId));
                        prorataAmountStatistic.setPAgentId(agent.getPId());
                        prorataAmountStatistic.setPManagerId(agent.getManagerId());
                        prorataAmountStatistic.setPProrata(pProrata);
                        // The same list instance is attached to every type's row for this manager.
                        prorataAmountStatistic.setProrataList(prorataList);
                        prorataAmountStatistic.setYearMonth(yearMonth);
                        prorataAmountStatistic.setType(type);
                        prorataAmountStatistic.setCreateTime(new Date());

                        // Saved before the next type is processed; rows for other types are
                        // separate.
                        prorataAmountStatisticRepository.save(prorataAmountStatistic);
                    });
                });
            });

            //统计代理商
            Integer[] levelList = {AgentConstant.SUB_AGENT_LEVEL};
            // Agents of level 0. The agent is skipped entirely if its own rate or its parent's rate is
            // missing.
            List<Agent> subAgentList = agentRepository.searchByLevels(levelList);
            subAgentList.forEach(subAgent -> {
                // These manager ids select the manager rows that the stage above saved.
                List<Long> subAgentManagerIdList = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(subAgent.getId().getId());

                LinkedList<BigDecimal> prorataList = new LinkedList<>();
                // The sub-agent's own rate row. If it is missing, the agent is skipped entirely.
                ProrataSettlement prorataSettlement = prorataSettlementRepository.fromSubAgentId(subAgent.getId(), yearMonth);
                if (!prorateSettlementValidate(prorataSettlement, subAgent.getId(), yearMonth)) {
                    return;
                }
                // Own rate first, parent rate second, matching the order used for the managers.
                prorataList.push(prorataSettlement.getPayProrata());
                BigDecimal pProrata = prorataSettlement.getPayProrata();

                // The parent's rate comes from the agent's pId.
                prorataSettlement = prorataSettlementRepository.searchAgent(subAgent.getPId(), yearMonth);
                if (!prorateSettlementValidate(prorataSettlement, subAgent.getPId(), yearMonth)) {
                    return;
                }
                prorataList.push(prorataSettlement.getPayProrata());

                // One row per type, summing that type's manager rows only.
                typeList.forEach(type -> {
                    ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic();
                    // Agent rows carry the company name, while manager rows carry the manager's
                    // name.
                    prorataAmountStatistic.setName(subAgent.getCompanyName());
                    prorataAmountStatistic.setAgentId(subAgent.getId());
                    prorataAmountStatistic.setPAgentId(subAgent.getPId());
                    prorataAmountStatistic.setPManagerId(subAgent.getManagerId());
                    prorataAmountStatistic.setPProrata(pProrata);
                    // The same list instance is shared by every type's row for this agent.
                    prorataAmountStatistic.setProrataList(prorataList);

                    // Adds each of the agent's manager rows saved by the stage above. A manager
                    // without a row for this type adds nothing.
                    for (Long managerId : subAgentManagerIdList) {
                        ProrataAmountStatistic subProrataAmountStatistic =
                                prorataAmountStatisticRepository.fromManagerId(managerId, yearMonth, type);
                        if (subProrataAmountStatistic != null) {
                            sumProrataAmountStatisticList(prorataAmountStatistic, subProrataAmountStatistic);
                        }
                    }

                    // Month, type and time are set after the summing, which does not touch them.
                    prorataAmountStatistic.setYearMonth(yearMonth);
                    prorataAmountStatistic.setType(type);
                    prorataAmountStatistic.setCreateTime(new Date());

                    prorataAmountStatisticRepository.save(prorataAmountStatistic);
                });

            });


            //统计代理商绑定的商户的统计
            List<ProrataSettlement> agentProrataSettlementList = prorataSettlementRepository.searchAllAgent(yearMonth);
            // Agent-side rate rows for the month; each yields rows for the managers of that agent.
            agentProrataSettlementList.forEach(agentProrataSettlement ->{
                // Manager ids are looked up by the rate row's agent id.
                List<Long> managerIdList = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(agentProrataSettlement.getAgentId().getId());

                // This stage has no validation, so every listed manager gets a row per type.
                managerIdList.forEach(managerId -> {
                    Manager manager = managerRepository.fromId(new ManagerId(managerId));
                    // The manager's agent supplies the pAgentId and pManagerId stored on the row.
                    Agent agent = agentRepository.fromId(manager.getAgentId());

                    LinkedList<BigDecimal> prorataList = new LinkedList<>();

                    // The agent's rate is the only rate here: the list holds one entry and
                    // pProrata equals it.
                    BigDecimal pProrata = agentProrataSettlement.getPayProrata();
                    prorataList.push(agentProrataSettlement.getPayProrata());

                    // One row per type, even when the manager has no merchant or agent rows.
                    typeList.forEach(type -> {
                        ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic();
                        prorataAmountStatistic.setName(manager.getName());

                        List<ProrataAmountStatistic> subProrataAmountStatisticList =
                                prorataAmountStatisticRepository.searchMerchantByPManagerId(managerId, yearMonth, type);

                        // Passing null keeps pProrataAmount equal to the summed real amount. Merchant
                        // rows are added first and then agent rows under this manager, both into the
                        // same target.
                        sumSubProrataAmountStatisticList(prorataAmountStatistic, subProrataAmountStatisticList, null);

                        // The second sum starts from the merchant totals already in the target,
                        // and pProrataAmount is recomputed from the running real sum. Example:
                        // merchants with real 100 plus agents with real 40 give real and
                        // pProrataAmount 140.
                        subProrataAmountStatisticList = prorataAmountStatisticRepository.searchAgentByPManagerId(managerId, yearMonth, type);
                        sumSubProrataAmountStatisticList(prorataAmountStatistic, subProrataAmountStatisticList, null);

                        prorataAmountStatistic.setManagerId(new ManagerId(managerId));
                        prorataAmountStatistic.setPAgentId(agent.getPId());
                        prorataAmountStatistic.setPManagerId(agent.getManagerId());
                        prorataAmountStatistic.setPProrata(pProrata);
                        // One list instance is shared across this manager's rows.
                        prorataAmountStatistic.setProrataList(prorataList);
                        prorataAmountStatistic.setYearMonth(yearMonth);
                        prorataAmountStatistic.setType(type);
                        prorataAmountStatistic.setCreateTime(new Date());

                        prorataAmountStatisticRepository.save(prorataAmountStatistic);
                    });
                });
            });

            //统计顶级代理商
            Integer[] agentLevelList = {AgentConstant.AGENT_LEVEL, AgentConstant.TOP_AGENT_LEVEL};
            List<Agent> agentList = agentRepository.searchByLevels(agentLevelList);
            agentList.forEach(agent -> {
                // These are the managers whose rows were saved by the agent-manager stage above.
                List<Long> managerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(agent.getId().getId());

                LinkedList<BigDecimal> prorataList = new LinkedList<>();
                // Only the agent's own rate is looked up here; there is no parent rate at this
                // level.
                ProrataSettlement prorataSettlement = prorataSettlementRepository.searchAgent(agent.getId(), yearMonth);
                // A level 1/2 agent without its own rate row gets no rows at all.
                if (!prorateSettlementValidate(prorataSettlement, agent.getId(), yearMonth)) {
                    return;
                }
                // The list holds a single rate.
                prorataList.push(prorataSettlement.getPayProrata());
                BigDecimal pProrata = prorataSettlement.getPayProrata();

                // Each type's row sums that type's manager rows.
                typeList.forEach(type -> {
                    ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic();

                    prorataAmountStatistic.setName(agent.getCompanyName());
                    prorataAmountStatistic.setAgentId(agent.getId());
                    prorataAmountStatistic.setPAgentId(agent.getPId());
                    prorataAmountStatistic.setPManagerId(agent.getManagerId());
                    prorataAmountStatistic.setPProrata(pProrata);
                    prorataAmountStatistic.setProrataList(prorataList);

                    // A manager with no row for this type adds nothing.
                    for (Long managerId : managerIds) {
                        ProrataAmountStatistic subProrataAmountStatistic
                                = prorataAmountStatisticRepository.fromManagerId(managerId, yearMonth, type);
                        if (subProrataAmountStatistic != null) {
                            prorataAmountStatistic = sumProrataAmountStatisticList(prorataAmountStatistic, subProrataAmountStatistic);
                        }
                    }

                    prorataAmountStatistic.setYearMonth(yearMonth);
                    prorataAmountStatistic.setType(type);
                    prorataAmountStatistic.setCreateTime(new Date());

                    prorataAmountStatisticRepository.save(prorataAmountStatistic);
                });
            });

            // Facilitators are handled in two passes: their managers first, then the facilitators
            // themselves.
            Integer[] facilitatorRoleList = {AgentConstant.FACILITATOR_LEVEL};
            List<Agent> facilitatorList = agentRepository.searchByLevels(facilitatorRoleList);
            facilitatorList.forEach(facilitator -> {
                // Manager ids are looked up by the facilitator's own id.
                List<Long> facilitatorManagerIdList = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(facilitator.getId().getId());

                facilitatorManagerIdList.forEach(managerId -> {
                    // The manager record supplies only the name; the parent ids come from the
                    // facilitator.
                    Manager manager = managerRepository.fromId(new ManagerId(managerId));

                    // The list stays empty because no rate is applied at this level.
                    LinkedList<BigDecimal> prorataList = new LinkedList<>();

                    typeList.forEach(type -> {
                        ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic();
                        prorataAmountStatistic.setName(manager.getName());

                        // Only agent rows are summed for facilitator managers; merchant rows under
                        // these managers are not added here.
                        List<ProrataAmountStatistic> subProrataAmountStatisticList = prorataAmountStatisticRepository.searchAgentByPManagerId(managerId, yearMonth, type);
                        // A null pProrata keeps pProrataAmount equal to the summed real amount.
                        sumSubProrataAmountStatisticList(prorataAmountStatistic, subProrataAmountStatisticList, null);

                        prorataAmountStatistic.setManagerId(new ManagerId(managerId));

                        prorataAmountStatistic.setPAgentId(facilitator.getPId());
                        prorataAmountStatistic.setPManagerId(facilitator.getManagerId());
                        // Facilitator rows carry a zero pProrata and an empty rate list. No rate is
                        // applied at this level.
                        prorataAmountStatistic.setPProrata(BigDecimal.ZERO);

                        prorataAmountStatistic.setProrataList(prorataList);
                        prorataAmountStatistic.setYearMonth(yearMonth);
                        prorataAmountStatistic.setType(type);
                        prorataAmountStatistic.setCreateTime(new Date());

                        prorataAmountStatisticRepository.save(prorataAmountStatistic);
                    });
                });
            });

            // Must run after the facilitator-manager loop above, whose rows it sums.
            facilitatorList.forEach(facilitator -> {
                // Same manager list as the pass above, so each facilitator sums exactly the rows
                // it just produced.
                List<Long> facilitatorManagerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(facilitator.getId().getId());

                // Empty rate list, as on the facilitator-manager rows.
                LinkedList<BigDecimal> prorataList = new LinkedList<>();

                typeList.forEach(type -> {
                    ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic();
                    prorataAmountStatistic.setName(facilitator.getCompanyName());

                    // The row is keyed by the facilitator's agent id.
                    prorataAmountStatistic.setAgentId(facilitator.getId());
                    prorataAmountStatistic.setPAgentId(facilitator.getPId());
                    prorataAmountStatistic.setPManagerId(facilitator.getManagerId());
                    prorataAmountStatistic.setPProrata(BigDecimal.ZERO);
                    prorataAmountStatistic.setProrataList(prorataList);

                    // Adds each manager row for this type; managers without one add nothing.
                    for (Long managerId : facilitatorManagerIds) {
                        ProrataAmountStatistic subProrataAmountStatistic =
                                prorataAmountStatisticRepository.fromManagerId(managerId, yearMonth, type);
                        if (subProrataAmountStatistic != null) {
                            sumProrataAmountStatisticList(prorataAmountStatistic, subProrataAmountStatistic);
                        }
                    }

                    // Month, type and time are stamped after the summing.
                    prorataAmountStatistic.setYearMonth(yearMonth);
                    prorataAmountStatistic.setType(type);
                    prorataAmountStatistic.setCreateTime(new Date());

                    prorataAmountStatisticRepository.save(prorataAmountStatistic);
                });
            });
        } finally {
            ///计算返佣比例后解锁
            redisTemplate.opsForValue().set(ProrataConstant.PRORATA_QUERY_LOCK, "false");
        }
    }

    /**
     * Builds the merchant rows with the same rate chains as calculateProrataStatistic. It then
     * hands every roll-up to statisticsForManager, after the last page of statements is processed.
     * The same lock flag is set with an expiry and reset in the finally.
     */
    @Override
    public void calculateProrataStatisticV2(Integer yearMonth) {

        // While the calculation runs, the flag holds "true" for up to PRORATA_QUERY_LOCK_LIFE
        // hours.
        redisTemplate.opsForValue().set(ProrataConstant.PRORATA_QUERY_LOCK, "true",
                ProrataConstant.PRORATA_QUERY_LOCK_LIFE.longValue(),
                TimeUnit.HOURS);

        // The finally resets the flag even if a stage throws.
        try {
            // The month's statistic rows are deleted first, so a rerun rebuilds them rather than
            // adding to them.
            prorataAmountStatisticDalDomainMapper.deleteByYearMonth(yearMonth);

            // Paging starts at page 1 with PRORATA_SYNC_NUMBER statements per page.
            Page page = new Page();
            page.setPageSize(ProrataConstant.PRORATA_SYNC_NUMBER);
            page.setPageNumber(1);

            // The first page is fetched before the loop, and the next page is fetched at the end
            // of each pass.
            List<ProrataStatements> statementsList = prorataStatementsRepository.searchByYearMonthAndPage(yearMonth, page);

            // Unlike the for-loop in calculateProrataStatistic, a null page also ends this loop.
            while (!CollectionUtils.isEmpty(statementsList)) {
                // Each statement gives at most one merchant row, and continue skips merchants with
                // no rate row.
                for (ProrataStatements ele : statementsList) {
                    ProrataAmountStatistic statistic = new ProrataAmountStatistic();
                    LinkedList<BigDecimal> prorataList = new LinkedList<>();
                    // The statement's real amount, multiplied below by the upstream agent rates.
                    BigDecimal pProrataAmount = ele.getProrataAmount();
                    // The merchant is looked up under the agentId side first.
                    ProrataSettlement settlement = prorataSettlementRepository.searchMerchant(ele.getAgentId(),
                            null,
                            ele.getMerchantId(),
                            yearMonth);

                    // Found under agentId: two rates apply, the merchant's and its agent's.
                    if (settlement != null) {
                        //找到商户所对于的代理商绑定的返佣比例
                        statistic.setPProrata(settlement.getPayProrata());
                        prorataList.push(settlement.getPayProrata());

                        //找到代理商绑定的顶级代理商的返佣比例
                        settlement = prorataSettlementRepository.searchAgent(ele.getAgentId(),
                                yearMonth);

                        // After this push the agent's rate is at the head and the merchant's rate
                        // at the tail.
                        prorataList.push(settlement.getPayProrata());

                        // Only the agent's rate is applied here; the merchant's rate comes in when
                        // prorataAmount is set.
                        pProrataAmount = pProrataAmount.multiply(settlement.getPayProrata());
                    } else {

                        //1、找到商户对应的返佣比率
                        settlement =
                                prorataSettlementRepository.searchMerchant(null,
                                        ele.getAgentId(),
                                        ele.getMerchantId(),
                                        yearMonth);

                        // No row on either side: a warning is logged and the statement is left
                        // out.
                        if (!prorateSettlementValidate(settlement, ele.getMerchantId(), yearMonth)) {
                            continue;
                        }

                        // The merchant's own rate becomes pProrata on this branch too.
                        statistic.setPProrata(settlement.getPayProrata());

                        prorataList.push(settlement.getPayProrata());

                        //2、找到商户所对于的代理商绑定的返佣比例
                        settlement = prorataSettlementRepository.fromSubAgentId(ele.getAgentId(),
                                yearMonth);

                        // The sub-agent rate is pushed between the merchant's rate and the
                        // parent's rate.
                        prorataList.push(settlement.getPayProrata());

                        // Real amount × sub-agent rate, before the parent rate is applied.
                        pProrataAmount = pProrataAmount.multiply(settlement.getPayProrata());

                        //3、找到该代理商的上级代理商的返佣比例
                        Agent agent = agentRepository.fromId(ele.getAgentId());
                        // The parent's rate is looked up through the agent record's pId.
                        settlement =
                                prorataSettlementRepository.searchAgent(agent.getPId(), yearMonth);
                        // Last push, so the parent's rate becomes the head of the list.
                        prorataList.push(settlement.getPayProrata());

                        // Example: real 200 × 0.9 × 0.5 gives 90. With merchant rate 0.6,
                        // prorataAmount is 54.00.
                        pProrataAmount = pProrataAmount.multiply(settlement.getPayProrata());
                    }

                    // Loaded only for the display name.
                    Merchant merchant = merchantRepository.fromId(ele.getMerchantId());
                    statistic.setName(merchant.getName());
                    statistic.setMerchantId(ele.getMerchantId());
                    statistic.setPAgentId(ele.getAgentId());
                    statistic.setPManagerId(ele.getManagerId());
                    // Same rate chain and rounding as calculateProrataStatistic: pProrataAmount is
                    // real × upstream agent rates, and prorataAmount is that × the merchant's own
                    // rate.
                    statistic.setPProrataAmount(pProrataAmount.setScale(2, RoundingMode.HALF_UP));

                    // The unscaled statement amount is kept so the roll-ups can sum it.
                    statistic.setRealProrataAmount(ele.getProrataAmount());
                    statistic.setProrataList(prorataList);
                    statistic.setProrataAmount(
                            pProrataAmount.multiply(statistic.getPProrata()).setScale(2, RoundingMode.HALF_UP)
                    );

                    // Count and total are copied without any rate.
                    statistic.setTransactionNumber(ele.getTransactionNumber());
                    statistic.setTotalAmount(ele.getTotalAmount());
                    statistic.setYearMonth(yearMonth);
                    statistic.setType(ele.getType());
                    statistic.setCreateTime(new Date());

                    // Saved at once so statisticsForManager can query it later.
                    prorataAmountStatisticRepository.save(statistic);

                }
                // The next page is requested only after the whole batch has been saved.
                page.setPageNumber(page.getPageNumber() + 1);
                statementsList = prorataStatementsRepository.searchByYearMonthAndPage(yearMonth, page);
            }

            // Must run after every merchant row for the month is saved, since each stage sums rows
            // from the stage before it.
            statisticsForManager(yearMonth);
        } finally {
            // Reset without an expiry, so the flag stays "false" until the next calculation sets
            // it.
            redisTemplate.opsForValue().set(ProrataConstant.PRORATA_QUERY_LOCK, "false");
        }

    }

    /**
     * Bottom-up roll-up of the merchant rows saved by calculateProrataStatisticV2. Each block
     * reads rows that earlier blocks saved for this month: managers, then level-0 agents, then
     * agent managers, then level 1/2 agents, then facilitator managers, then facilitators. The
     * blocks must stay in this order. One row is written per entity per statement type in
     * typeList.
     */
    private void statisticsForManager(Integer yearMonth) {
        // Read here, after every merchant row is saved. Each stage writes one row per listed type,
        // even when the sums are zero.
        List<Integer> typeList = prorataStatementsDalDomainMapper.listType(yearMonth);

        // Sub-agent rate rows for the month; each names the sub-agent whose managers are summed.
        List<ProrataSettlement> subAgentSettlements = prorataSettlementRepository.searchAllSubAgent(yearMonth);
        subAgentSettlements.forEach(settlement -> {
            // Manager ids are looked up by the sub-agent id held in the rate row.
            List<Long> managerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(settlement.getSubAgentId().getId());

            managerIds.forEach(managerId -> {
                // The manager's own agent supplies the parent lookup and the parent ids stored on
                // the row.
                Manager manager = managerRepository.fromId(new ManagerId(managerId));
                Agent agent = agentRepository.fromId(manager.getAgentId());

                // Sub-agent rate first, then the parent rate, which ends at the head.
                LinkedList<BigDecimal> prorataList = new LinkedList<>();
                prorataList.push(settlement.getPayProrata());

                // The parent is the pId of the manager's agent.
                ProrataSettlement prorataSettlement =
                        prorataSettlementRepository.searchAgent(agent.getPId(), yearMonth);

                // Returning from the lambda skips only this manager, for every type.
                if (!prorateSettlementValidate(prorataSettlement, managerId, yearMonth)) {
                    return;
                }

                prorataList.push(prorataSettlement.getPayProrata());

                // pProrata keeps the sub-agent's rate, while the multiplier below is the parent's
                // rate.
                BigDecimal pProrata = settlement.getPayProrata();

                // Each type gets its own row, and types with no merchant rows get zero sums.
                typeList.forEach(type -> {
                    ProrataAmountStatistic statistic = new ProrataAmountStatistic();
                    statistic.setName(manager.getName());

                    List<ProrataAmountStatistic> subProrataAmountStatisticList =
                            prorataAmountStatisticRepository.searchMerchantByPManagerId(managerId, yearMonth, type);
                    // get(0) is the parent agent's rate, the last one pushed.
                    sumSubProrataAmountStatisticList(statistic, subProrataAmountStatisticList, prorataList.get(0));

                    // Keyed by manager id, so the sub-agent stage below can fetch it with
                    // fromManagerId.
                    statistic.setManagerId(new ManagerId(managerId));
                    statistic.setPAgentId(agent.getPId());
                    statistic.setPManagerId(agent.getManagerId());
                    statistic.setPProrata(pProrata);
                    statistic.setProrataList(prorataList);
                    statistic.setYearMonth(yearMonth);
                    statistic.setType(type);
                    statistic.setCreateTime(new Date());

                    prorataAmountStatisticRepository.save(statistic);
                });
            });
        });

        Integer[] levelList = {AgentConstant.SUB_AGENT_LEVEL};
        // Agents of the sub-agent level get their own rows, built from the manager rows above.
        List<Agent> subAgents = agentRepository.searchByLevels(levelList);
        subAgents.forEach(subAgent -> {
            // These manager ids select the manager rows saved by the first stage.
            List<Long> subAgentManagerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(subAgent.getId().getId());

            LinkedList<BigDecimal> proratas = new LinkedList<>();
            // Missing own rate skips the agent for every type.
            ProrataSettlement settlement = prorataSettlementRepository.fromSubAgentId(subAgent.getId(), yearMonth);
            if (!prorateSettlementValidate(settlement, subAgent.getId(), yearMonth)) {
                return;
            }
            // Own rate first, parent rate second.
            proratas.push(settlement.getPayProrata());
            BigDecimal pProrata = settlement.getPayProrata();

            // Missing parent rate also skips the agent entirely.
            settlement = prorataSettlementRepository.searchAgent(subAgent.getPId(), yearMonth);
            if (!prorateSettlementValidate(settlement, subAgent.getPId(), yearMonth)) {
                return;
            }
            proratas.push(settlement.getPayProrata());

            // One row per type, each summing only that type's manager rows.
            typeList.forEach(type -> {
                ProrataAmountStatistic statistic = new ProrataAmountStatistic();
                statistic.setName(subAgent.getCompanyName());
                statistic.setAgentId(subAgent.getId());
                statistic.setPAgentId(subAgent.getPId());
                statistic.setPManagerId(subAgent.getManagerId());
                statistic.setPProrata(pProrata);
                // One list instance is shared by all of this agent's rows.
                statistic.setProrataList(proratas);

                // A manager that was skipped in the first stage has no row and adds nothing here.
                for (Long managerId : subAgentManagerIds) {
                    ProrataAmountStatistic subProrataAmountStatistic =
                            prorataAmountStatisticRepository.fromManagerId(managerId, yearMonth, type);
                    if (subProrataAmountStatistic != null) {
                        sumProrataAmountStatisticList(statistic, subProrataAmountStatistic);
                    }
                }

                // Month, type and time are set after summing.
                statistic.setYearMonth(yearMonth);
                statistic.setType(type);
                statistic.setCreateTime(new Date());

                prorataAmountStatisticRepository.save(statistic);
            });

        });

        // Agent-side rate rows; their managers sum both merchant rows and agent rows.
        List<ProrataSettlement> agentSettlements = prorataSettlementRepository.searchAllAgent(yearMonth);
        agentSettlements.forEach(agentSettlement -> {
            // Manager ids are looked up by the rate row's agent id.
            List<Long> managerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(agentSettlement.getAgentId().getId());

            managerIds.forEach(managerId -> {
                Manager manager = managerRepository.fromId(new ManagerId(managerId));
                // The manager's agent supplies pAgentId and pManagerId.
                Agent agent = agentRepository.fromId(manager.getAgentId());

                // Holds only the agent's rate.
                LinkedList<BigDecimal> proratas = new LinkedList<>();

                BigDecimal pProrata = agentSettlement.getPayProrata();
                proratas.push(agentSettlement.getPayProrata());

                // No rate check in this stage, so every listed manager gets a row for each type.
                typeList.forEach(type -> {
                    ProrataAmountStatistic statistic = new ProrataAmountStatistic();
                    statistic.setName(manager.getName());

                    List<ProrataAmountStatistic> subProrataAmountStatisticList =
                            prorataAmountStatisticRepository.searchMerchantByPManagerId(managerId, yearMonth, type);

                    // Merchant rows and then agent rows for this manager are summed into one
                    // target. A null pProrata keeps pProrataAmount equal to the real sum.
                    sumSubProrataAmountStatisticList(statistic, subProrataAmountStatisticList, null);

                    // The second sum builds on the merchant totals already in the target, and
                    // pProrataAmount becomes the combined real sum.
                    subProrataAmountStatisticList = prorataAmountStatisticRepository.searchAgentByPManagerId(managerId, yearMonth, type);
                    sumSubProrataAmountStatisticList(statistic, subProrataAmountStatisticList, null);

                    statistic.setManagerId(new ManagerId(managerId));
                    statistic.setPAgentId(agent.getPId());
                    statistic.setPManagerId(agent.getManagerId());
                    // pProrata is the agent rate row's payProrata, the only entry in the list.
                    statistic.setPProrata(pProrata);
                    statistic.setProrataList(proratas);
                    statistic.setYearMonth(yearMonth);
                    statistic.setType(type);
                    statistic.setCreateTime(new Date());

                    prorataAmountStatisticRepository.save(statistic);
                });
            });
        });

        Integer[] agentLevelList = {AgentConstant.AGENT_LEVEL, AgentConstant.TOP_AGENT_LEVEL};
        // Agents of the two top levels sum the agent-manager rows from the stage above.
        List<Agent> agents = agentRepository.searchByLevels(agentLevelList);
        agents.forEach(agent -> {
            // Manager ids are looked up by the agent's own id.
            List<Long> managerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(agent.getId().getId());

            LinkedList<BigDecimal> proratas = new LinkedList<>();
            // Only the agent's own rate row is required; no parent rate is looked up.
            ProrataSettlement prorataSettlement = prorataSettlementRepository.searchAgent(agent.getId(), yearMonth);
            if (!prorateSettlementValidate(prorataSettlement, agent.getId(), yearMonth)) {
                return;
            }

            // Single-entry list holding the agent's rate.
            proratas.push(prorataSettlement.getPayProrata());
            BigDecimal pProrata = prorataSettlement.getPayProrata();

            // One row per type for each agent with a rate row.
            typeList.forEach(type -> {
                ProrataAmountStatistic statistic = new ProrataAmountStatistic();
                statistic.setName(agent.getCompanyName());
                statistic.setAgentId(agent.getId());
                statistic.setPAgentId(agent.getPId());
                statistic.setPManagerId(agent.getManagerId());
                statistic.setPProrata(pProrata);
                statistic.setProrataList(proratas);

                // Managers without a row for this type add nothing.
                for (Long managerId : managerIds) {
                    ProrataAmountStatistic subProrataAmountStatistic
                            = prorataAmountStatisticRepository.fromManagerId(managerId, yearMonth, type);
                    // sumProrataAmountStatisticList mutates and returns the same object, so this
                    // reassignment does not change the target.
                    if (subProrataAmountStatistic != null)
                        statistic = sumProrataAmountStatisticList(statistic, subProrataAmountStatistic);
                }

                statistic.setYearMonth(yearMonth);
                statistic.setType(type);
                statistic.setCreateTime(new Date());

                prorataAmountStatisticRepository.save(statistic);
            });
        });

        Integer[] facilitatorLevel = {AgentConstant.FACILITATOR_LEVEL};
        // Facilitator-level agents, used by the next two loops.
        List<Agent> facilitators = agentRepository.searchByLevels(facilitatorLevel);
        facilitators.forEach(agent -> {
            // Managers of the facilitator, each given one row per type.
            List<Long> facilitatorManagerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(agent.getId().getId());

            facilitatorManagerIds.forEach(managerId -> {
                // Only the name is taken from the manager; parent ids come from the facilitator.
                Manager manager = managerRepository.fromId(new ManagerId(managerId));

                // Empty list shared across this manager's rows.
                LinkedList<BigDecimal> proratas = new LinkedList<>();

                typeList.forEach(type -> {
                    ProrataAmountStatistic statistic = new ProrataAmountStatistic();
                    statistic.setName(manager.getName());

                    // Only agent rows under this manager are summed, not merchant rows.
                    List<ProrataAmountStatistic> subProrataAmountStatisticList = prorataAmountStatisticRepository.searchAgentByPManagerId(managerId, yearMonth, type);
                    // A null pProrata keeps pProrataAmount equal to the real sum.
                    sumSubProrataAmountStatisticList(statistic, subProrataAmountStatisticList, null);

                    statistic.setManagerId(new ManagerId(managerId));

                    statistic.setPAgentId(agent.getPId());
                    statistic.setPManagerId(agent.getManagerId());
                    // A zero pProrata still counts as set, so sumProrataAmountStatisticList adds
                    // these rows' pProrataAmount.
                    statistic.setPProrata(BigDecimal.ZERO);

                    statistic.setProrataList(proratas);
                    statistic.setYearMonth(yearMonth);
                    statistic.setType(type);
                    statistic.setCreateTime(new Date());

                    prorataAmountStatisticRepository.save(statistic);
                });
            });
        });

        // Sums the facilitator-manager rows saved just above, so it must stay after that loop.
        facilitators.forEach(facilitator -> {
            // Same manager list as the loop above, so each facilitator sums its own managers'
            // rows.
            List<Long> facilitatorManagerIds = prorataAmountStatisticDalDomainMapper.searchManagerByAgentId(facilitator.getId().getId());

            // Empty rate list, as on its managers' rows.
            LinkedList<BigDecimal> proratas = new LinkedList<>();

            typeList.forEach(type -> {
                ProrataAmountStatistic statistic = new ProrataAmountStatistic();
                statistic.setName(facilitator.getCompanyName());

                // Keyed by the facilitator's own agent id.
                statistic.setAgentId(facilitator.getId());
                statistic.setPAgentId(facilitator.getPId());
                statistic.setPManagerId(facilitator.getManagerId());
                statistic.setPProrata(BigDecimal.ZERO);
                statistic.setProrataList(proratas);

                // Each manager's row for this type is added field by field.
                for (Long managerId : facilitatorManagerIds) {
                    ProrataAmountStatistic subProrataAmountStatistic =
                            prorataAmountStatisticRepository.fromManagerId(managerId, yearMonth, type);

                    if (subProrataAmountStatistic != null) {
                        sumProrataAmountStatisticList(statistic, subProrataAmountStatistic);
                    }
                }

                // Month, type and time are stamped last.
                statistic.setYearMonth(yearMonth);
                statistic.setType(type);
                statistic.setCreateTime(new Date());

                prorataAmountStatisticRepository.save(statistic);
            });
        });
    }

    /**
     * Folds child rows into target. Child pProrataAmount values are added into the target's
     * prorataAmount, so a parent's "prorataAmount" is what its children passed up, not its own
     * share. Real amounts, transaction counts and totals are plain sums, and null child fields are
     * skipped. With pProrata given, pProrataAmount = summed real amount × pProrata, left
     * unrounded. Example: children real 100 and 50 with pProrata 0.8 give 120. With pProrata null,
     * pProrataAmount is the real sum itself.
     */
    private ProrataAmountStatistic sumSubProrataAmountStatisticList(ProrataAmountStatistic target,
                                                                    List<ProrataAmountStatistic> prorataAmountStatisticList,
                                                                    BigDecimal pProrata) {

        // A fresh target has all these fields null, so the sums start at zero; a target that was
        // filled before keeps its totals.
        BigDecimal realProrataAmount = target.getRealProrataAmount() == null ? BigDecimal.ZERO : target.getRealProrataAmount();
        BigDecimal prorataAmount = target.getProrataAmount() == null ? BigDecimal.ZERO : target.getProrataAmount();
        Integer transactionNumber = target.getTransactionNumber() == null ? 0 : target.getTransactionNumber();
        BigDecimal totalAmount = target.getTotalAmount() == null ? BigDecimal.ZERO : target.getTotalAmount();

        // An empty list leaves the sums unchanged, so a fresh target ends with zeros and
        // pProrataAmount 0.
        for (ProrataAmountStatistic prorataAmountStatistic : prorataAmountStatisticList) {
            if (prorataAmountStatistic.getPProrataAmount() != null) {
                prorataAmount = prorataAmount.add(prorataAmountStatistic.getPProrataAmount());
            }
            if (prorataAmountStatistic.getRealProrataAmount() != null) {
                realProrataAmount = realProrataAmount.add(prorataAmountStatistic.getRealProrataAmount());
            }
            if (prorataAmountStatistic.getTransactionNumber() != null) {
                transactionNumber += prorataAmountStatistic.getTransactionNumber();
            }
            if (prorataAmountStatistic.getTotalAmount() != null) {
                totalAmount = totalAmount.add(prorataAmountStatistic.getTotalAmount());
            }
        }


        // pProrataAmount is rebuilt from the running real sum, not added to the previous value, so
        // a second call replaces it.
        if (pProrata != null)
            target.setPProrataAmount(realProrataAmount.multiply(pProrata));
        else
            target.setPProrataAmount(realProrataAmount);

        // All four running sums are written back to the same object that is returned.
        target.setRealProrataAmount(realProrataAmount);
        target.setProrataAmount(prorataAmount);
        target.setTransactionNumber(transactionNumber);
        target.setTotalAmount(totalAmount);

        return target;
    }

    /**
     * Adds one child row into target field by field, treating null target fields as zero. Unlike
     * sumSubProrataAmountStatisticList, the child's pProrataAmount goes into the target's
     * pProrataAmount. The target object is mutated and returned, so callers may ignore the return
     * value.
     */
    private ProrataAmountStatistic sumProrataAmountStatisticList(ProrataAmountStatistic target,
                                                                 ProrataAmountStatistic prorataAmountStatistic) {

        // Null target fields start at zero, so a fresh agent row can be built by repeated calls.
        BigDecimal pProrataAmount = target.getPProrataAmount() == null ? BigDecimal.ZERO : target.getPProrataAmount();
        BigDecimal realProrataAmount = target.getRealProrataAmount() == null ? BigDecimal.ZERO : target.getRealProrataAmount();
        BigDecimal prorataAmount = target.getProrataAmount() == null ? BigDecimal.ZERO : target.getProrataAmount();
        Integer transactionNumber = target.getTransactionNumber() == null ? 0 : target.getTransactionNumber();
        BigDecimal totalAmount = target.getTotalAmount() == null ? BigDecimal.ZERO : target.getTotalAmount();

        // The child's pProrataAmount is added only when the child has a pProrata set. Facilitator
        // rows always carry ZERO, so they still count.
        if (prorataAmountStatistic.getPProrata() != null) {
            pProrataAmount = pProrataAmount.add(prorataAmountStatistic.getPProrataAmount());
        }
        // The child's prorataAmount, not its pProrataAmount, goes into the target's prorataAmount
        // here.
        if (prorataAmountStatistic.getProrataAmount() != null) {
            prorataAmount = prorataAmount.add(prorataAmountStatistic.getProrataAmount());
        }
        // The remaining fields are plain sums that skip null child values.
        if (prorataAmountStatistic.getRealProrataAmount() != null) {
            realProrataAmount = realProrataAmount.add(prorataAmountStatistic.getRealProrataAmount());
        }
        if (prorataAmountStatistic.getTransactionNumber() != null) {
            transactionNumber += prorataAmountStatistic.getTransactionNumber();
        }
        if (prorataAmountStatistic.getTotalAmount() != null) {
            totalAmount = totalAmount.add(prorataAmountStatistic.getTotalAmount());
        }

        // Writes the running totals back; nothing is rounded here.
        target.setPProrataAmount(pProrataAmount);
        target.setRealProrataAmount(realProrataAmount);
        target.setProrataAmount(prorataAmount);
        target.setTransactionNumber(transactionNumber);
        target.setTotalAmount(totalAmount);

        // The same object passed in is returned.
        return target;
    }

    /**
     * The three overloads differ only in which id is logged. Each returns false and logs a warning
     * when no rate row was found, and callers skip that entity.
     */
    private boolean prorateSettlementValidate(ProrataSettlement prorataSettlement, Long managerId, Integer yearMonth) {
        // Used for manager ids, which reach it as raw Long values from the mapper.
        if (prorataSettlement == null) {
            log.warn("【佣金统计】未查到managerId=" + managerId + "于" + yearMonth + "的返佣比例记录");
            return false;
        }
        return true;
    }

    private boolean prorateSettlementValidate(ProrataSettlement prorataSettlement, AgentId agentId, Integer yearMonth) {
        // The agent id's numeric value goes into the warning.
        if (prorataSettlement == null) {
            log.warn("【佣金统计】未查到agentId=" + agentId.getId() + "于" + yearMonth + "的返佣比例记录");
            return false;
        }
        return true;
    }

    private boolean prorateSettlementValidate(ProrataSettlement prorataSettlement, MerchantId merchantId, Integer yearMonth) {
        // The merchant id's numeric value goes into the warning.
        if (prorataSettlement == null) {
            log.warn("【佣金统计】未查到merchantId=" + merchantId.getId() + "于" + yearMonth + "的返佣比例记录");
            return false;
        }
        return true;
    }
}
