-- The prebuilt SQLite file that database.DatabaseHandler4 copies out of the assets (assets/localManager.db):
-- android-res.sh builds it from this text at every build. DatabaseHandler4 never creates tables, so every
-- table its SQL names is here, empty; the sync (datasync.Manager) and the desk-4 screen fill them.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE paymentStatus (PaymentStatusId TEXT, PaymentStatusName TEXT);
CREATE TABLE CancelReason1 (ReasonId TEXT, ReasonValue TEXT);
CREATE TABLE CancelReason2 (ReasonId TEXT, ReasonValue TEXT);
CREATE TABLE CancelReson5 (ReasonId TEXT, ReasonValue TEXT);
CREATE TABLE CancelReason6 (ReasonId TEXT, ReasonValue TEXT);
CREATE TABLE CancelReason8 (ReasonId TEXT, ReasonValue TEXT);
CREATE TABLE updateSanctionDesk4 (ApplicationID TEXT, WorkReportId TEXT, UpdateByRegId TEXT, ApplicationStatusId TEXT,
    ReasonId TEXT, TotalAmountByVCRMC TEXT, LogDetails TEXT);
