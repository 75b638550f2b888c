package com.baidu.privacy.module.fileencrypt;

public enum EncryptResult {
	Success,               // 成功
	FileNotFound,          // 文件未找到
	EncryptError,          // 加密失败
	DecryptError,          // 解密失败
	InsertDbFailed,        // 插入数据库失败
	QueryDbFailed,         // 查询数据库失败
	RenameFailed,          // 重命名失败
	HeaderMismatch,
	InvalidStorage,			//无效存储卡
	ReadOriginFileFailed,	//读取原文件失败
	WriteOriginFileFailed,	//写入原文件失败	
	ReadPrivacyFileFailed, //读取隐私文件失败
    WritePrivacyFileFailed, //写入隐私文件失败
    ReadBackupFileFailed, //读取备份文件失败
    WriteBackupFileFailed, //写入备份文件失败
    RenamePreviewFailed, // 重命名预览图失败
    FileIsTooLong //文件过长
}
